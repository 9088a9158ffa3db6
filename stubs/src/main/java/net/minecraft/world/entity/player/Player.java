// Stand-in for Minecraft's Player: a living entity of the player type.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public Player(Level level) {
        this(EntityType.PLAYER, level);
    }
}
