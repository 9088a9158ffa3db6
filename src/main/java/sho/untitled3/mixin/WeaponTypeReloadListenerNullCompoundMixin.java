/*
 * Replaces two reads of the weapon-type reload listener's capability compound map so that entries
 * whose tag is null are skipped. Both the count and the data stream use the same non-null test, so
 * the count matches the number of tags the stream yields.
 */
package sho.untitled3.mixin;

import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

/**
 * {@code CAPABILITY_COMPOUNDS} 의 null 값을 태그 개수와 무기 타입 데이터 스트림에서 제외한다.
 */
@Pseudo
@Mixin(value = WeaponTypeReloadListener.class, remap = false)
public class WeaponTypeReloadListenerNullCompoundMixin {

	@Shadow
	private static Map<ResourceLocation, CompoundTag> CAPABILITY_COMPOUNDS;

	@Inject(method = "getTagCount", at = @At("HEAD"), cancellable = true)
	private static void jujutsuepic$nonNullTagCountOnly(CallbackInfoReturnable<Integer> cir) {
		// Example: three entries, one of them holding a null tag, give a count of 2.
		int count = 0;
		for (CompoundTag tag : CAPABILITY_COMPOUNDS.values()) {
			if (tag != null) {
				count++;
			}
		}
		cir.setReturnValue(count);
	}

	@Inject(method = "getWeaponTypeDataStream", at = @At("HEAD"), cancellable = true)
	private static void jujutsuepic$filterNullCompoundTags(CallbackInfoReturnable<Stream<CompoundTag>> cir) {
		// Filtering before the map step keeps the registry_name write off null tags. The stream is
		// lazy, so the writes happen only when the caller consumes it, and they modify the stored
		// tags themselves.
		Stream<CompoundTag> tagStream = CAPABILITY_COMPOUNDS.entrySet().stream().filter((e) -> e.getValue() != null).map((entry) -> {
			entry.getValue().m_128359_("registry_name", entry.getKey().toString());
			return entry.getValue();
		});
		cir.setReturnValue(tagStream);
	}
}
