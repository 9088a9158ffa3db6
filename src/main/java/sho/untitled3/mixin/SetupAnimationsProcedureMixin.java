/*
 * Intercepts the mod's client-side animation setter and cancels the request in two cases. The
 * first is a domain-expansion animation name; the second is when the cast controller or the
 * basic-attack bridge says the player's animations must be suppressed. In both cases a client
 * player's active animation layer is stopped before the request is cancelled, so nothing keeps
 * playing.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.client.JujutsuAnimCheck;
import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

/** 영역 전개 애니메이션과 억제 대상 플레이어 애니메이션을 {@link SetupAnimationsProcedure#setAnimationClientside} 에서 차단 */
@Mixin(value = SetupAnimationsProcedure.class, remap = false)
public class SetupAnimationsProcedureMixin {

	@Inject(method = "setAnimationClientside", at = @At("HEAD"), cancellable = true, remap = false)
	private static void jujutsuepic$blockJjcDomainAnim(Player player, String anim, boolean override, CallbackInfo ci) {
		// This check runs first, so domain animations are dropped for every player whether or not
		// suppression is active.
		if (DomainExpansionCastController.isJjcDomainAnim(anim)) {
			if (player instanceof AbstractClientPlayer acp) {
				JujutsuAnimCheck.stopLayer(acp);
			}
			ci.cancel();
			return;
		}
		if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
				|| JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
			if (player instanceof AbstractClientPlayer acp) {
				JujutsuAnimCheck.stopLayer(acp);
			}
			ci.cancel();
		}
	}
}
