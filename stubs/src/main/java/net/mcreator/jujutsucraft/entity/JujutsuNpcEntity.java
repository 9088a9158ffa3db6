// Stand-in for JujutsuCraft's and its addon's NPC/mob entities: a mob with its synced skin texture and Gecko animation names.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class JujutsuNpcEntity extends PathfinderMob {
    private String texture = "";
    private String animation = "";

    public JujutsuNpcEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }
}
