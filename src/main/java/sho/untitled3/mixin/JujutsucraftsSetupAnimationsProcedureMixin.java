/*
 * Blocks player animations in JJC's client-side animation setup before they start. Domain
 * expansion animation names are always blocked. Other animations are blocked while the domain cast
 * controller or the basic attack bridge reports that this player's JJC animations are suppressed.
 * In both cases a client player's animation layer is stopped first, so an already playing layer
 * does not keep running, and then the call is cancelled. @Pseudo lets the mixin apply even when
 * the target class is absent.
 */
package sho.untitled3.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.client.JujutsuAnimCheck;
import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

/**
 * {@code SetupAnimationsProcedure.setAnimationClientside} を止める。
 * <ul>
 *   <li>JJC の領域展開アニメ → {@link JujutsuAnimCheck#stopLayer} + cancel</li>
 *   <li>領域キャスト中／EpicFight 基本攻撃中でアニメ抑止対象 → {@link JujutsuAnimCheck#stopLayer} + cancel</li>
 * </ul>
 */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucrafts.procedures.SetupAnimationsProcedure", remap = false)
public class JujutsucraftsSetupAnimationsProcedureMixin {

	@Inject(
			method = "setAnimationClientside",
			at = @At("HEAD"),
			cancellable = true,
			remap = false)
	private static void jujutsuepic$blockJjcDomainAnim(Player player, String anim, boolean override, CallbackInfo ci) {
		// The name check comes before the per-player state, so domain animations are blocked even
		// when no suppression is active.
		if (DomainExpansionCastController.isJjcDomainAnim(anim)) {
			if (player instanceof AbstractClientPlayer clientPlayer)
				JujutsuAnimCheck.stopLayer(clientPlayer);
			ci.cancel();
			return;
		}
		// Players that are not AbstractClientPlayer still get cancelled, just without a layer
		// stop.
		if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
				|| JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
			if (player instanceof AbstractClientPlayer clientPlayer)
				JujutsuAnimCheck.stopLayer(clientPlayer);
			ci.cancel();
		}
	}
}
