/*
 * Edits EpicFight's mob patch JSON map before the reload listener builds patches from it. The map
 * is changed in place: orphan JujutsuCrafts entries and JJSK entries excluded from EpicFight are
 * removed first. Attack style overrides are then applied to the remaining entries, with access to
 * the resource manager.
 */
package sho.untitled3.mixin;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.JjcEpicfightAttackStyleApplicator;
import sho.untitled3.compat.JjcEpicfightMobpatchGate;

/**
 * EpicFight {@code MobPatchReloadListener#apply} の先頭で、不要な mob パッチを除外し、攻撃スタイルの上書きを適用する。
 */
@Pseudo
@Mixin(targets = "yesman.epicfight.api.data.reloader.MobPatchReloadListener", remap = false)
public class MobPatchReloadListenerMixin {

	/**
	 * Two method names are listed so the hook matches apply under either naming of the method.
	 */
	@Inject(method = {"m_5787_", "apply"}, at = @At(value = "HEAD"))
	private void jujutsuepic$applyAttackStyleOverrides(Map<ResourceLocation, JsonElement> objectIn,
			ResourceManager resourceManager,
			ProfilerFiller profilerIn, CallbackInfo ci) {
		JjcEpicfightMobpatchGate.dropOrphanJujutsucraftsMobPatches(objectIn);
		JjcEpicfightMobpatchGate.dropEpicExcludedJjskMobPatches(objectIn);
		// Runs after both removals, so overrides are applied only to entries that survive them.
		JjcEpicfightAttackStyleApplicator.apply(objectIn, resourceManager);
	}
}
