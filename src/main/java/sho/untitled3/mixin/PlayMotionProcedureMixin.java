/*
 * Cancels the mod's motion-playing procedure at its start when a client-side player is about to
 * play a domain-expansion animation that the cast controller currently suppresses. Four checks run
 * in order, and the original call proceeds if any one of them fails.
 */
package sho.untitled3.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.DomainExpansionCastController;

/**
 * {@code PlayMotionProcedure#execute} 에서 JJC 영역 전개 애니메이션이 억제 대상이면 재생을 끊는다.
 */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucrafts.procedures.PlayMotionProcedure", remap = false)
public class PlayMotionProcedureMixin {

	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void jujutsuepic$blockDomainPlayerAnim(LevelAccessor world, Entity entity, String name, CallbackInfo ci) {
		// Only client-side player instances are considered, so other entities keep their motion
		// unchanged.
		if (!(entity instanceof AbstractClientPlayer)) {
			return;
		}
		if (name == null) {
			return;
		}
		if (!DomainExpansionCastController.isJjcDomainAnim(name)) {
			return;
		}
		if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim((AbstractClientPlayer) entity)) {
			ci.cancel();
		}
	}
}
