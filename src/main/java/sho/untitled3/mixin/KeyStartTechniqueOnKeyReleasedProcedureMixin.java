/*
 * Reports the technique key release to the domain cast controller once JJC's release procedure
 * returns. The entity is passed on exactly as received, with no null or type check here.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyReleasedProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.DomainExpansionCastController;

/**
 * 発動キーを離したときに {@link DomainExpansionCastController#onTechniqueKeyReleased} へ通知する。
 */
@Mixin(value = KeyStartTechniqueOnKeyReleasedProcedure.class, remap = false)
public class KeyStartTechniqueOnKeyReleasedProcedureMixin {

	@Inject(method = "execute", at = @At("RETURN"), remap = false)
	private static void jujutsuepic$stopCastOnKeyUp(Entity entity, CallbackInfo ci) {
		DomainExpansionCastController.onTechniqueKeyReleased(entity);
	}
}
