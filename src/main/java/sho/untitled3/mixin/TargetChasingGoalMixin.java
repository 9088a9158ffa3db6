/*
 * Makes the combat library's chasing goal report that it cannot start while the attack gate
 * forbids its mob from fighting. In every other case the vanilla result is left as it is.
 */
package sho.untitled3.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.compat.JjcEpicfightAttackGate;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.entity.ai.goal.TargetChasingGoal;

/**
 * {@link TargetChasingGoal} 이면 {@link JjcEpicfightAttackGate} 가 전투를 허용하지 않을 때 {@code canUse} 를 false 로 만든다.
 */
@Mixin(MeleeAttackGoal.class)
public abstract class TargetChasingGoalMixin {

	@Inject(method = "canUse", at = @At("HEAD"), cancellable = true)
	private void jujutsuepic$gateJjcLogicAttack(CallbackInfoReturnable<Boolean> cir) {
		// The hook lives in the shared melee goal class, so every melee goal runs it. This check
		// limits the effect to chasing-goal instances, which the accessor cast below requires.
		if (!((Object) this instanceof TargetChasingGoal)) {
			return;
		}
		MobPatch<?> patch = ((TargetChasingGoalAccessor) this).jujutsuepic$getMobpatch();
		if (patch == null) {
			return;
		}
		Entity original = patch.getOriginal();
		if (!JjcEpicfightAttackGate.mayEngageCombat(original)) {
			cir.setReturnValue(false);
		}
	}
}
