/*
 * Decides at the head of EpicFight's client player render override whether EpicFight or the JJC
 * animator draws the player. It does this by forcing the return value, or it leaves the original
 * method to run.
 */
package sho.untitled3.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.client.JujutsuAnimCheck;
import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * While JJC player animations are suppressed (domain cast or basic-attack bridge), EpicFight keeps overriding the render;
 * otherwise, while a JJC animation is active, EpicFight yields the render to it.
 */
@Pseudo
@Mixin(value = AbstractClientPlayerPatch.class, remap = false)
public class AbstractClientPlayerPatchMixin {

    @Inject(method = "overrideRender", at = @At("HEAD"), cancellable = true, remap = false)
    private void jujutsuepic$yieldToJjcPlayerAnimator(CallbackInfoReturnable<Boolean> cir) {
        // The mixin is merged into AbstractClientPlayerPatch, which is a PlayerPatch, so the cast
        // through Object reaches the patched instance and its player.
        PlayerPatch<?> patch = (PlayerPatch<?>) (Object) this;
        Player player = patch.getOriginal();
        // Suppression is checked before JJC activity, so a suppressed player keeps EpicFight
        // rendering even while a JJC animation is active.
        if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
                || JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
            cir.setReturnValue(true);
        } else if (JujutsuAnimCheck.isActive(player)) {
            // If neither case holds, no value is set and EpicFight's own logic decides.
            cir.setReturnValue(false);
        }
    }
}
