/*
 * Keeps the combat library's armor mesh cache separate for each kind of wearer of the mod's armor,
 * and purges stale or null cache entries. While getArmorModel runs, the entity being rendered sits
 * on a per-thread stack. The redirected containsKey, get and putModel calls turn the item id into
 * a cache key derived from that entity. Before renderLayer, a one-time cleanup clears the mod's
 * entries from the armor, exceptional and baked model tables, and after that null entries are
 * purged on every call. Reflection handles are looked up lazily and kept in static fields.
 */
package sho.untitled3.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.jjsk.JujutsucraftsArmorEpicfightCompat;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * JJK 아머 메시 캐시 키를 렌더 중인 {@link LivingEntity} 기준으로 분리한다 (플레이어는 아이템 키 그대로, 그 외는 엔티티 타입별 키).
 * <p>JJK 아머 네임스페이스의 null 캐시 항목은 {@code WearableItemLayer#renderLayer} 전에 제거한다.</p>
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = WearableItemLayer.class, remap = false)
public class WearableItemLayerJujutsucraftArmorCacheMixin {

	/** getArmorModel 스택 — 중첩 호출 시 가장 최근에 들어온 엔티티를 peek */
	private static final ThreadLocal<Deque<LivingEntity>> jujutsuepic$ARMOR_BAKE_ENTITY_STACK =
			ThreadLocal.withInitial(ArrayDeque::new);

	/** 캐시·예외집합 전체 정리를 1회만 적용하기 위한 리비전 */
	private static final int JJSK_BAKE_REVISION = 83;

	/**
	 * Starts below any revision, so the first renderLayer call runs the cleanup; after that it
	 * equals the revision constant and the check returns at once for as long as the class stays
	 * loaded.
	 */
	private static int jujutsuepic$appliedBakeRevision = -1;

	/**
	 * Reflective handles stay null until the first successful lookup and are set back to null when
	 * a lookup fails; callers skip their work while a handle is null.
	 */
	private static Field armorModelsField;
	private static Field exceptionalModelsField;
	private static Field bakedModelsField;       // HumanoidModelBaker.BAKED_MODELS

	/**
	 * Returns the id unchanged for null input, for items the compat check rejects, and for
	 * players, so those share one mesh per item. Any other wearer gets a key in the
	 * jujutsuepic_efmesh namespace built from the item and the entity type. Example: an accepted
	 * item a:b on an entity of type c:d maps to jujutsuepic_efmesh:a/b/c/d, and an unregistered
	 * type gives jujutsuepic_efmesh:a/b/unknown.
	 */
	private static ResourceLocation jujutsuepic$armorMeshCacheKey(ResourceLocation itemId, LivingEntity entity) {
		if (itemId == null || entity == null || !JujutsucraftsArmorEpicfightCompat.isJjkArmorModItem(itemId)) {
			return itemId;
		}
		if (entity instanceof Player) {
			return itemId;
		}
		ResourceLocation et = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		String suffix = et == null ? "unknown" : et.m_135827_() + "/" + et.m_135815_();
		return ResourceLocation.fromNamespaceAndPath(
				"jujutsuepic_efmesh",
				itemId.m_135827_() + "/" + itemId.m_135815_() + "/" + suffix
		);
	}

	/**
	 * Returns the innermost entity pushed by getArmorModel, or null outside it; with null, cache
	 * keys stay plain item ids.
	 */
	private static LivingEntity jujutsuepic$currentArmorBakeEntity() {
		Deque<LivingEntity> dq = jujutsuepic$ARMOR_BAKE_ENTITY_STACK.get();
		return dq.isEmpty() ? null : dq.peek();
	}

	@Inject(method = "getArmorModel", at = @At("HEAD"), remap = false)
	private void jujutsuepic$beginArmorBakeEntity(
			HumanoidArmorLayer<?, ?, ?> originalRenderer,
			HumanoidModel<?> originalModel,
			Model forgeHooksArmorModel,
			LivingEntity entityliving,
			ArmorItem armorItem,
			ItemStack itemstack,
			EquipmentSlot slot,
			CallbackInfoReturnable<SkinnedMesh> cir) {
		// A stack is used instead of a single value so the outer entity is available again after a
		// nested getArmorModel call returns.
		jujutsuepic$ARMOR_BAKE_ENTITY_STACK.get().push(entityliving);
	}

	@Inject(method = "getArmorModel", at = @At("RETURN"), remap = false)
	private void jujutsuepic$endArmorBakeEntity(CallbackInfoReturnable<SkinnedMesh> cir) {
		Deque<LivingEntity> dq = jujutsuepic$ARMOR_BAKE_ENTITY_STACK.get();
		// Pops only when the stack is non-empty, so an unmatched return does no harm. Once the
		// stack is empty the thread-local is cleared, so idle threads keep no deque.
		if (!dq.isEmpty()) {
			dq.pop();
		}
		if (dq.isEmpty()) {
			jujutsuepic$ARMOR_BAKE_ENTITY_STACK.remove();
		}
	}

	/**
	 * Applies to each Map.containsKey call inside getArmorModel. The key is cast to
	 * ResourceLocation, and the test uses the scoped key, so a player's mesh and another mob's
	 * mesh for the same item are tracked apart.
	 */
	@Redirect(
			method = "getArmorModel",
			at = @At(
					value = "INVOKE",
					target = "Ljava/util/Map;containsKey(Ljava/lang/Object;)Z"
			),
			remap = false
	)
	private boolean jujutsuepic$armorModelsContainsKey(Map<ResourceLocation, SkinnedMesh> map, Object key) {
		ResourceLocation id = (ResourceLocation) key;
		LivingEntity entity = jujutsuepic$currentArmorBakeEntity();
		return map.containsKey(jujutsuepic$armorMeshCacheKey(id, entity));
	}

	@Redirect(
			method = "getArmorModel",
			at = @At(
					value = "INVOKE",
					target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;"
			),
			remap = false
	)
	private Object jujutsuepic$armorModelsGet(Map<ResourceLocation, SkinnedMesh> map, Object key) {
		// Map.get uses the same scoping, so it reads the entry that the redirected putModel below
		// wrote, not the one under the plain item id.
		ResourceLocation id = (ResourceLocation) key;
		LivingEntity entity = jujutsuepic$currentArmorBakeEntity();
		return map.get(jujutsuepic$armorMeshCacheKey(id, entity));
	}

	@Redirect(
			method = "getArmorModel",
			at = @At(
					value = "INVOKE",
					target = "Lyesman/epicfight/client/renderer/patched/layer/WearableItemLayer;putModel(Lnet/minecraft/resources/ResourceLocation;Lyesman/epicfight/api/client/model/SkinnedMesh;)V"
			),
			remap = false
	)
	private void jujutsuepic$putModelScoped(ResourceLocation registryName, SkinnedMesh mesh) {
		// Stores the baked mesh under the scoped key; without this, writes would land under the
		// plain id while the lookups above use the scoped one.
		LivingEntity entity = jujutsuepic$currentArmorBakeEntity();
		WearableItemLayer.putModel(jujutsuepic$armorMeshCacheKey(registryName, entity), mesh);
	}

	private static boolean isJjcArmorItemNamespace(String ns) {
		// Matches only these two exact namespaces; the scoped jujutsuepic_efmesh namespace is
		// tested separately where it is needed.
		return "jujutsucraft".equals(ns) || "jujutsucrafts".equals(ns);
	}

	/**
	 * Looks up ARMOR_MODELS by class name once; a failed lookup leaves the handle null, and the
	 * lookup is tried again on the next call.
	 */
	private static void ensureArmorModelsField() {
		if (armorModelsField != null) {
			return;
		}
		try {
			Field f = Class.forName("yesman.epicfight.client.renderer.patched.layer.WearableItemLayer")
					.getDeclaredField("ARMOR_MODELS");
			f.setAccessible(true);
			armorModelsField = f;
		} catch (ReflectiveOperationException ignored) {
			armorModelsField = null;
		}
	}

	/**
	 * Follows the same lazy pattern for EXCEPTIONAL_MODELS, resolved directly from the baker
	 * class; a failure is retried on the next call.
	 */
	private static void ensureExceptionalModelsField() {
		if (exceptionalModelsField != null) {
			return;
		}
		try {
			Field f = HumanoidModelBaker.class.getDeclaredField("EXCEPTIONAL_MODELS");
			f.setAccessible(true);
			exceptionalModelsField = f;
		} catch (ReflectiveOperationException ignored) {
			exceptionalModelsField = null;
		}
	}

	/**
	 * Follows the same lazy pattern for BAKED_MODELS.
	 */
	private static void ensureBakedModelsField() {
		if (bakedModelsField != null) {
			return;
		}
		try {
			Field f = HumanoidModelBaker.class.getDeclaredField("BAKED_MODELS");
			f.setAccessible(true);
			bakedModelsField = f;
		} catch (ReflectiveOperationException ignored) {
			bakedModelsField = null;
		}
	}

	/**
	 * HumanoidModelBaker.EXCEPTIONAL_MODELS 에서 JJC 네임스페이스 아머 아이템을 제거.
	 */
	private static void dropJjcFromExceptionalModels() {
		ensureExceptionalModelsField();
		if (exceptionalModelsField == null) {
			return;
		}
		try {
			// Reads the static set and removes entries in place from the set the baker holds;
			// items that have no registry key stay in it.
			Set<ArmorItem> set = (Set<ArmorItem>) exceptionalModelsField.get(null);
			if (set == null || set.isEmpty()) {
				return;
			}
			set.removeIf(item -> {
				ResourceLocation k = ForgeRegistries.ITEMS.getKey(item);
				return k != null && isJjcArmorItemNamespace(k.m_135827_());
			});
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * BAKED_MODELS 에서 JJC 아이템 아머 키 중 값이 null 인 것만 제거.
	 * 정상적으로 구운 메쉬는 건드리지 않음.
	 */
	private static void dropNullJjcFromBakedModels() {
		ensureBakedModelsField();
		if (bakedModelsField == null) {
			return;
		}
		try {
			Map<ResourceLocation, SkinnedMesh> map =
					(Map<ResourceLocation, SkinnedMesh>) bakedModelsField.get(null);
			if (map == null || map.isEmpty()) {
				return;
			}
			// An explicit iterator lets entries be removed during the walk; null keys are skipped,
			// and entries from other namespaces are kept.
			Iterator<Map.Entry<ResourceLocation, SkinnedMesh>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<ResourceLocation, SkinnedMesh> e = it.next();
				ResourceLocation key = e.getKey();
				if (key == null) {
					continue;
				}
				if (isJjcArmorItemNamespace(key.m_135827_()) && e.getValue() == null) {
					it.remove();
				}
			}
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * BAKED_MODELS 에서 값과 관계없이 JJC 네임스페이스 키를 모두 제거.
	 */
	private static void jujutsuepic$dropAllJjcFromBakedModels() {
		ensureBakedModelsField();
		if (bakedModelsField == null) {
			return;
		}
		try {
			Map<ResourceLocation, SkinnedMesh> map =
					(Map<ResourceLocation, SkinnedMesh>) bakedModelsField.get(null);
			if (map == null || map.isEmpty()) {
				return;
			}
			// Unlike the null-only pass above, this also drops baked meshes, and only the one-time
			// cleanup calls it.
			map.entrySet().removeIf(entry -> {
				ResourceLocation key = entry.getKey();
				return key != null && isJjcArmorItemNamespace(key.m_135827_());
			});
		} catch (ReflectiveOperationException ignored) {
		}
	}

	private static void jujutsuepic$ensureJjskBakeRevisionApplied() {
		// Runs at most once per class load. The revision is recorded before any work, so the
		// cleanup is not retried even if a lookup below fails.
		if (jujutsuepic$appliedBakeRevision >= JJSK_BAKE_REVISION) {
			return;
		}
		jujutsuepic$appliedBakeRevision = JJSK_BAKE_REVISION;
		ensureArmorModelsField();
		if (armorModelsField != null) {
			try {
				Map<ResourceLocation, SkinnedMesh> map = (Map<ResourceLocation, SkinnedMesh>) armorModelsField.get(null);
				if (map != null && !map.isEmpty()) {
					// Removes both plain mod keys and scoped per-entity keys whether or not they
					// hold a mesh, so none of those cached entries survive.
					map.entrySet().removeIf(entry -> {
						ResourceLocation key = entry.getKey();
						if (key == null) {
							return false;
						}
						return isJjcArmorItemNamespace(key.m_135827_())
								|| "jujutsuepic_efmesh".equals(key.m_135827_());
					});
				}
			} catch (IllegalAccessException ignored) {
			}
		}
		// Removes the mod's items from the exceptional set and every mod key from the baked table,
		// whatever its value.
		dropJjcFromExceptionalModels();
		jujutsuepic$dropAllJjcFromBakedModels();
	}

	@Inject(method = "renderLayer", at = @At("HEAD"), cancellable = true, remap = false)
	private void jujutsuepic$dropNullJujutsucraftArmorCache(
			LivingEntityPatch<?> entitypatch,
			LivingEntity entityliving,
			HumanoidArmorLayer<?, ?, ?> vanillaLayer,
			PoseStack poseStack,
			MultiBufferSource buf,
			int packedLight,
			OpenMatrix4f[] poses,
			float bob,
			float yRot,
			float xRot,
			float partialTicks,
			CallbackInfo ci) {
		// Called on every render, but only the first call does any work.
		jujutsuepic$ensureJjskBakeRevisionApplied();

		// A player wearing the addon armor gets no layer at all while the render engine draws the
		// vanilla model; every other case continues.
		if (entityliving instanceof Player pl && JujutsucraftsArmorEpicfightCompat.playerWearsJjskAddonArmor(pl)) {
			if (ClientEngine.getInstance().renderEngine.shouldRenderVanillaModel()) {
				ci.cancel();
				return;
			}
		}

		// If ARMOR_MODELS cannot be reached, rendering goes on without the null purge.
		ensureArmorModelsField();
		if (armorModelsField == null) {
			return;
		}
		// Records whether any null was purged, because the baker tables are touched only when the
		// armor cache itself held a null entry.
		boolean clearedWearableNull = false;
		try {
			@SuppressWarnings("unchecked")
			Map<ResourceLocation, SkinnedMesh> map =
					(Map<ResourceLocation, SkinnedMesh>) armorModelsField.get(null);
			if (map == null || map.isEmpty()) {
				return;
			}
			Iterator<Map.Entry<ResourceLocation, SkinnedMesh>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<ResourceLocation, SkinnedMesh> e = it.next();
				ResourceLocation key = e.getKey();
				if (key == null) {
					continue;
				}
				// Only null values are removed; real meshes under the plain or scoped namespaces
				// stay cached.
				if (e.getValue() == null
						&& (isJjcArmorItemNamespace(key.m_135827_())
						|| "jujutsuepic_efmesh".equals(key.m_135827_()))) {
					it.remove();
					clearedWearableNull = true;
				}
			}
		} catch (IllegalAccessException ignored) {
			// A failed read also skips the follow-up purge, and the layer still renders.
			return;
		}
		// Example: removing one null entry under the scoped namespace here also clears the mod's
		// items from the exceptional set and their null baked entries.
		if (clearedWearableNull) {
			dropJjcFromExceptionalModels();
			dropNullJjcFromBakedModels();
		}
	}
}
