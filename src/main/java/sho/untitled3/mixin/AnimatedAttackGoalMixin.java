/*
 * Vetoes the start of EpicFight's animated attack goal for mobs that the JJC attack gate bars from
 * combat; otherwise the goal's own check runs unchanged.
 */
package sho.untitled3.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.compat.JjcEpicfightAttackGate;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;

/**
 * Keeps EpicFight's {@link AnimatedAttackGoal} from starting ({@code canUse} returns false) when
 * {@link JjcEpicfightAttackGate#mayEngageCombat} disallows combat for the mob.
 */
@Pseudo
@Mixin(value = AnimatedAttackGoal.class, remap = false)
public abstract class AnimatedAttackGoalMixin {

    @Shadow
    protected MobPatch<?> mobpatch;

    /**
     * Both the intermediary and the plain method name are listed so the injection finds canUse
     * under whichever naming the runtime uses.
     */
    @Inject(method = {"m_8036_()Z", "canUse()Z"}, at = @At("HEAD"), cancellable = true)
    private void jujutsuepic$gateJjcLogicAttack(CallbackInfoReturnable<Boolean> cir) {
        // With no mob patch there is no entity to check, so the goal's own canUse decides.
        if (this.mobpatch == null) {
            return;
        }
        Entity original = this.mobpatch.getOriginal();
        if (!JjcEpicfightAttackGate.mayEngageCombat(original)) {
            cir.setReturnValue(false);
        }
    }
}
