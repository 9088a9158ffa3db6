package sho.untitled3.client.compat;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * MCreator {@code jujutsucraft}/{@code jujutsucrafts} 아머 렌더러의 Geo 모델에서 부위별 뼈를 찾아 반환한다.
 * <p>
 * {@link #IDS_HEAD} 등 ID 목록과 {@link #shouldUseRealGeometry} 슬롯 기준을 제공한다.
 */
@OnlyIn(Dist.CLIENT)
public final class McreatorJjkGeoArmorBoneResolver {

	/**
	 * Plural-namespace renderer package; a class under either this prefix or PKG_JJK_JC qualifies
	 * in isMcreatorJjkArmorRenderer.
	 */
	private static final String PKG_JJK_SK = "net.mcreator.jujutsucrafts.client.renderer.";
	/** JJK 단수형 패키지 이름. */
	private static final String PKG_JJK_JC = "net.mcreator.jujutsucraft.client.renderer.";

	/** 부위 추출 시 우선 시도할 일반 모델 뼈 ID(순서대로). */
	public static final String[] IDS_HEAD = new String[]{"armorHead", "Head", "hat"};

	/**
	 * Tried in array order, so "body" and "torso" win over "armorBody" when several of them have
	 * cubes or child bones.
	 */
	public static final String[] IDS_BODY = new String[]{"body", "torso", "Torso", "armorBody", "Body"};
	public static final String[] IDS_RIGHT_ARM = new String[]{"armorRightArm", "RightArm"};
	public static final String[] IDS_LEFT_ARM = new String[]{"armorLeftArm", "LeftArm"};
	public static final String[] IDS_RIGHT_LEG = new String[]{"armorRightLeg", "RightLeg"};
	public static final String[] IDS_LEFT_LEG = new String[]{"armorLeftLeg", "LeftLeg"};
	public static final String[] IDS_RIGHT_BOOT = new String[]{"armorRightBoot", "RightBoot"};
	public static final String[] IDS_LEFT_BOOT = new String[]{"armorLeftBoot", "LeftBoot"};
	/** 몸통 뼈를 찾지 못했을 때의 보조 시도 ID */
	public static final String[] IDS_TORSO_FALLBACK = new String[]{"armorBody", "Body"};
	/**
	 * Holds one empty-cube bone per distinct name and is never cleared, so it grows with each new
	 * name requested.
	 */
	private static final ConcurrentHashMap<String, GeoBone> EPIC_FIGHT_EMPTY_CUBE_BONES = new ConcurrentHashMap<>();

	public enum ArmorBoneGetterKind {
		HEAD,
		BODY,
		RIGHT_ARM,
		LEFT_ARM,
		RIGHT_LEG,
		LEFT_LEG,
		RIGHT_BOOT,
		LEFT_BOOT
	}

	private McreatorJjkGeoArmorBoneResolver() {
	}

	/**
	 * True only when the class's own name sits under either package and ends in ArmorRenderer. A
	 * null type gives false.
	 */
	public static boolean isMcreatorJjkArmorRenderer(Class<?> type) {
		if (type == null) {
			return false;
		}
		String name = type.getName();
		return (name.startsWith(PKG_JJK_SK) || name.startsWith(PKG_JJK_JC)) && name.endsWith("ArmorRenderer");
	}

	/**
	 * 뼈가 없거나 큐브가 없는 플레이스홀더일 때만 대체 대상.
	 * 큐브가 채워진 뼈는 대체하지 않는다.
	 */
	public static boolean needsReplacement(GeoBone current) {
		if (current == null) {
			return true;
		}
		List<GeoCube> cubes = current.getCubes();
		return cubes == null || cubes.isEmpty();
	}

	/**
	 * 이름별로 캐시되는, 큐브가 없는 pass-through 뼈를 반환한다.
	 */
	public static GeoBone epicFightPassThroughBone(String boneName) {
		if (boneName == null) {
			boneName = "";
		}

		// computeIfAbsent makes repeated calls with the same name return the same bone instance. A
		// null name shares the entry of an empty name.
		return EPIC_FIGHT_EMPTY_CUBE_BONES.computeIfAbsent(boneName,
				name -> new GeoBone(null, name, Boolean.FALSE, 0.0D, Boolean.FALSE, Boolean.FALSE));
	}

	/**
	 * @param currentSlot {@link GeoArmorRenderer#getCurrentSlot()}
	 * @return 해당 getter에서 {@link #resolve} 경로를 타도 되면 true(실제 GeckoLib 부위와 1:1 열)
	 */
	public static boolean shouldUseRealGeometry(EquipmentSlot currentSlot, ArmorBoneGetterKind kind) {
		// With no current slot every part is allowed, so resolving is not blocked outside a
		// slot-specific render.
		if (currentSlot == null) {
			return true;
		}
		// Arms follow the chest slot together with the body, legs follow LEGS and boots follow
		// FEET. Any other pairing returns false.
		return switch (kind) {
			case HEAD -> currentSlot == EquipmentSlot.HEAD;
			case BODY, RIGHT_ARM, LEFT_ARM -> currentSlot == EquipmentSlot.CHEST;
			case RIGHT_LEG, LEFT_LEG -> currentSlot == EquipmentSlot.LEGS;
			case RIGHT_BOOT, LEFT_BOOT -> currentSlot == EquipmentSlot.FEET;
		};
	}

	/**
	 * {@code renderer}의 Geo 모델에서 {@code primaryIds}를 순차 시도하고, 비면 {@code extraFallbackIds}를 추가 시도.
	 *
	 * @return 찾은 뼈, 없으면 {@code null}
	 */
	public static GeoBone resolve(GeoArmorRenderer<?> renderer, String[] primaryIds, String[] extraFallbackIds) {
		// Any other renderer, or any missing model step below, yields null so callers keep their
		// own bone.
		if (renderer == null || !isMcreatorJjkArmorRenderer(renderer.getClass())) {
			return null;
		}
		GeoModel<?> geoModel = renderer.getGeoModel();
		if (geoModel == null) {
			return null;
		}
		GeoAnimatable anim = renderer.getAnimatable();
		if (anim == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		ResourceLocation modelRl = ((GeoModel) geoModel).getModelResource(anim);
		if (modelRl == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		BakedGeoModel baked = ((GeoModel) geoModel).getBakedModel(modelRl);
		if (baked == null) {
			return null;
		}
		// Any primary id that exists returns here, even an empty one. So an empty primary bone
		// beats a meshed bone among extraFallbackIds.
		GeoBone fromPrimary = firstPresent(baked, primaryIds);
		if (fromPrimary != null) {
			return fromPrimary;
		}
		return firstPresent(baked, extraFallbackIds);
	}

	/**
	 * Uses two passes so that a meshed bone later in the list beats an empty one earlier. Null ids
	 * give null.
	 */
	private static GeoBone firstPresent(BakedGeoModel baked, String[] ids) {
		if (ids == null) {
			return null;
		}
		// 1) 큐브나 자식 뼈가 있는 뼈를 우선 반환한다.
		for (String id : ids) {
			Optional<GeoBone> bone = baked.getBone(id);
			if (!bone.isEmpty()) {
				var b = bone.get();
				if (hasMeshOrChildrenForEpicFightBake(b)) {
					return b;
				}
			}
		}

		// 2) 그래도 없다면 빈 뼈라도 이름이 맞는 첫 뼈를 반환한다.
		for (String id : ids) {
			Optional<GeoBone> bone = baked.getBone(id);
			if (bone.isPresent()) {
				return bone.get();
			}
		}

		return null;
	}

	private static boolean hasMeshOrChildrenForEpicFightBake(GeoBone b) {
		if (b == null) {
			return false;
		}

		// 큐브가 있거나, 없어도 자식이 있으면 사용한다.
		// -> "자식도 없고 큐브도 없으면"만 빈 플레이스홀더로 제외.
		if (!needsReplacement(b)) {
			return true;
		}

		// Only reached for bones with no cubes; such a bone still counts if it groups child bones.
		var children = b.getChildBones();
		return children != null && !children.isEmpty();
	}
}
