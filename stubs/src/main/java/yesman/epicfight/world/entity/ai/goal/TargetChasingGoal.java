// Stand-in for Epic Fight's TargetChasingGoal: a melee goal chasing the target of a patched mob.
package yesman.epicfight.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class TargetChasingGoal extends MeleeAttackGoal {
    protected final MobPatch<? extends PathfinderMob> mobpatch;

    public TargetChasingGoal(MobPatch<? extends PathfinderMob> mobpatch, PathfinderMob mob) {
        super(mob);
        this.mobpatch = mobpatch;
    }
}
