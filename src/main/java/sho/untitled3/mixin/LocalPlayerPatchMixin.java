/*
 * Makes EpicFight's local player patch report that it overrides rendering while JJC player
 * animations are suppressed. The player is then drawn with the EpicFight model during a domain
 * cast or a bridged basic attack. When neither check holds, the HEAD hook does nothing and the
 * original overrideRender result stands.
 */
package sho.untitled3.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * 領域キャスト中（{@link DomainExpansionCastController#shouldSuppressJjcPlayerAnim}）や
 * JJK 攻撃アニメ抑止中（{@link JjcEpicfightBasicAttackBridge#shouldSuppressJjcPlayerAnim}）は
 * {@link LocalPlayerPatch#overrideRender()} を true にして EpicFight の描画を強制する。
 */
@Pseudo
@Mixin(value = LocalPlayerPatch.class, remap = false)
public class LocalPlayerPatchMixin {

	@Inject(
			method = "overrideRender",
			at = @At("HEAD"),
			cancellable = true,
			remap = false)
	private void jujutsuepic$forceEpicFightRenderDuringCast(CallbackInfoReturnable<Boolean> cir) {
		// The mixin instance is the LocalPlayerPatch itself; the cast through Object gives its
		// PlayerPatch view, from which the wrapped player is read.
		PlayerPatch<?> patch = (PlayerPatch<?>) (Object) this;
		Player player = patch.getOriginal();
		// Either suppression source is enough, and the result is only ever forced to true, never
		// to false.
		if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)
				|| JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player))
			cir.setReturnValue(Boolean.TRUE);
	}
}
