/*
 * After JJC's animation procedure returns on the client, stops the animation layer of a client
 * player whose JJC animations are suppressed. Suppression comes from the domain cast controller or
 * the basic attack bridge. Any layer the procedure may have begun therefore does not stay active,
 * alongside the up-front cancel in the setup animations mixin.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.client.JujutsuAnimCheck;
import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

/**
 * {@code PlayAnimationProcedure} の後、アニメ抑止中のクライアントプレイヤーに対して {@code stopLayer} を行う。
 */
@Mixin(value = PlayAnimationProcedure.class, remap = false)
public class PlayAnimationProcedureClientMixin {

	@Inject(
			method = "execute",
			at = @At("RETURN"),
			remap = false)
	private static void jujutsuepic$stopLayerWhenSuppressed(LevelAccessor world, Entity entity, CallbackInfo ci) {
		// A null world, a non-client world, or a non-living entity exits at once.
		if (world == null || !world.m_5776_() || !(entity instanceof LivingEntity living))
			return;
		if (!(living instanceof AbstractClientPlayer clientPlayer))
			return;
		// With neither suppression active, the animation the procedure started is kept.
		if (!DomainExpansionCastController.shouldSuppressJjcPlayerAnim(clientPlayer)
				&& !JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(clientPlayer))
			return;
		JujutsuAnimCheck.stopLayer(clientPlayer);
	}
}
