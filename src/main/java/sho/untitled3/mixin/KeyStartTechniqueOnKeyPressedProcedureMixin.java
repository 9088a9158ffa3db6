/*
 * Hooks JJC's technique key press procedure so a domain cast may start whenever the key is
 * pressed. The controller's tryStart is reached after each CompoundTag.putBoolean call inside
 * execute and again at each return. It can therefore run more than once in one execute with the
 * same entity.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyPressedProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.DomainExpansionCastController;

@Mixin(value = KeyStartTechniqueOnKeyPressedProcedure.class, remap = false)
public class KeyStartTechniqueOnKeyPressedProcedureMixin {

	/**
	 * {@code execute} 内の {@code CompoundTag.putBoolean} 直後に領域キャストの開始を試みる。
	 */
	@Inject(
			method = "execute",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/nbt/CompoundTag;putBoolean(Ljava/lang/String;Z)V", shift = At.Shift.AFTER),
			remap = true)
	private static void jujutsuepic$tryStartAfterPressZ(LevelAccessor world, double x, double y, double z, Entity entity,
			CallbackInfo ci) {
		// The INVOKE point has no ordinal, so it fires after every putBoolean call in execute;
		// remap=true lets the CompoundTag target resolve against mapped names.
		DomainExpansionCastController.tryStart(entity);
	}

	/**
	 * 上記が効かないケース向けのフォールバックとして、{@code execute} の終了時にも開始を試みる。
	 */
	@Inject(method = "execute", at = @At("RETURN"), remap = false)
	private static void jujutsuepic$tryStartAfterStartCursedTechnique(LevelAccessor world, double x, double y,
			double z, Entity entity, CallbackInfo ci) {
		// RETURN matches every return instruction of execute, including early ones, so this
		// attempt runs even when no putBoolean call was reached.
		DomainExpansionCastController.tryStart(entity);
	}
}
