// Stand-in for Minecraft's MeleeAttackGoal (a mixin target): can start while its mob has a target.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;

    public MeleeAttackGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        return mob.target != null && !mob.target.isRemoved();
    }
}
