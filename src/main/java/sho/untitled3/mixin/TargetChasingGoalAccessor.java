/*
 * Exposes the mobpatch field of the combat library's chasing goal so other mixins can read which
 * mob the goal drives.
 */
package sho.untitled3.mixin;

import net.minecraft.world.entity.PathfinderMob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.entity.ai.goal.TargetChasingGoal;

@Pseudo
@Mixin(value = TargetChasingGoal.class, remap = false)
public interface TargetChasingGoalAccessor {

	/**
	 * Read-only access; no setter is generated.
	 */
	@Accessor("mobpatch")
	MobPatch<? extends PathfinderMob> jujutsuepic$getMobpatch();
}
