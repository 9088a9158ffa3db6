// Stand-in for Minecraft's EntityType: creates entities of its type through a factory.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    // pig, the default entry of the entity type registry
    public static final EntityType<Mob> f_20510_ = new EntityType<>(Mob::new);
    // a living entity type whose renderer carries an armor layer (used as a dummy)
    public static final EntityType<LivingEntity> f_20501_ = new EntityType<>(LivingEntity::new);
    public static final EntityType<Player> PLAYER = new EntityType<>(Player::new);

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
