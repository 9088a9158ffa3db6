/*
 * Decides, for non-player entities that Epic Fight treats as bipeds, whether a domain expansion
 * cast is starting or continuing, and which technique id it uses. Signals come from an animation
 * name read by reflection, the jujutsucraft attribute animation_1, and the persistent data keys
 * select, cnt1, cnt3 and skill. The f_19597_ effect at amplifier 9 or more counts as the cast
 * restraint. Technique resolution falls back from persisted data to the attribute and finally to a
 * fixed per-entity-type table.
 */
package sho.untitled3.compat;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class DomainExpansionCastSupport {
	/**
	 * Compared with == against remainders mod 100, so 120.0 and 20.0 both match but 20.5 does not.
	 */
	private static final double DOMAIN_SELECT_SLOT = 20.0;
	private static final int DOMAIN_CAST_RESTRAINT_AMPLIFIER = 9;
	/**
	 * Last-resort mapping from entity type id to technique id; Map.ofEntries builds an immutable
	 * map and throws on a duplicate key when the class loads.
	 */
	private static final Map<ResourceLocation, Integer> TECHNIQUE_BY_ENTITY = Map.ofEntries(
			Map.entry(id("jujutsucraft", "gojo_satoru"), DomainExpansionTechniqueIds.GOJO),
			Map.entry(id("jujutsucraft", "gojo_satoru_school_days"), DomainExpansionTechniqueIds.GOJO),
			Map.entry(id("jujutsucraft", "okkotsu_yuta"), DomainExpansionTechniqueIds.OKKOTSU_YUTA),
			Map.entry(id("jujutsucraft", "okkotsu_yuta_culling_game"), DomainExpansionTechniqueIds.OKKOTSU_YUTA),
			Map.entry(id("jujutsucrafts", "okkotsu_gojo"), DomainExpansionTechniqueIds.OKKOTSU_YUTA),
			Map.entry(id("jujutsucraft", "ishigori_ryu"), DomainExpansionTechniqueIds.ISHIGORI_RYU),
			Map.entry(id("jujutsucrafts", "ishigori_ryu_old"), DomainExpansionTechniqueIds.ISHIGORI_RYU),
			Map.entry(id("jujutsucraft", "mahito"), DomainExpansionTechniqueIds.MAHITO),
			Map.entry(id("jujutsucraft", "sukuna"), DomainExpansionTechniqueIds.SUKUNA),
			Map.entry(id("jujutsucraft", "sukuna_fushiguro"), DomainExpansionTechniqueIds.SUKUNA),
			Map.entry(id("jujutsucraft", "sukuna_perfect"), DomainExpansionTechniqueIds.SUKUNA),
			Map.entry(id("jujutsucraft", "jogo"), DomainExpansionTechniqueIds.JOGO),
			Map.entry(id("jujutsucraft", "uro_takako"), DomainExpansionTechniqueIds.URO_TAKAKO),
			Map.entry(id("jujutsucraft", "tsukumo_yuki"), DomainExpansionTechniqueIds.TSUKUMO),
			Map.entry(id("jujutsucrafts", "tsukmo_yuki_tombs_of_the_star"), DomainExpansionTechniqueIds.TSUKUMO)
	);
	private static final String JJC_DOMAIN_ANIM = "domain_expansion1";

	private DomainExpansionCastSupport() {
	}

	private static ResourceLocation id(String namespace, String path) {
		return ResourceLocation.fromNamespaceAndPath(namespace, path);
	}

	// ====================================================================
	// 조건 판정
	// ====================================================================

	/**
	 * 플레이어가 아니고, Epic Fight 바이페드 대상 타입이며 {@link LivingEntityPatch}가 있는 엔티티인지 판단한다.
	 */
	public static boolean isBipedEpicFightEntity(LivingEntity entity) {
		if (entity == null || entity instanceof Player) {
			return false;
		}

		if (!isBipedEpicFightEntityType(entity)) {
			return false;
		}

		// Checked after the type test, so the capability lookup only runs for candidate types.
		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
		if (patch == null) {
			return false;
		}

		return true;
	}

	public static boolean isBipedEpicFightEntityType(LivingEntity entity) {
		return entity != null && !(entity instanceof Player) && JjcEpicfightBipedTargets.epicFightPromoteHumanoidMobpatch(entity.m_6095_());
	}

	public static boolean isJjcDomainAnimationSlot(LivingEntity entity) {
		// An animation_1 of 220.0 would otherwise give slot 20 and is excluded explicitly; values
		// such as 20.0, 120.0 or -80.0 all pass.
		if (getJjcAnimation1(entity) == 220.0) {
			return false;
		}

		return getJjcAnimationSlot(entity) == DOMAIN_SELECT_SLOT;
	}

	public static boolean isEntityDomainCastStartingSignal(LivingEntity entity) {
		if (entity == null) {
			return false;
		}

		if (isGeckoDomainAnimationActive(entity)) {
			return true;
		}

		if (isEncodedDomainAnimationAttributeActive(entity)) {
			return true;
		}

		// The slot alone is not enough on this path; the restraint effect must also be present.
		return isJjcDomainAnimationSlot(entity) && hasDomainCastRestraint(entity);
	}

	/**
	 * JJC 영속 데이터(select/cnt1/cnt3/skill)로 영역전개 영창이 준비된 상태인지 판단한다.
	 */
	public static boolean isEntityDomainCastServerContext(LivingEntity entity) {
		if (!isBipedEpicFightEntityType(entity)) {
			return false;
		}

		double select = entity.getPersistentData().m_128459_("select");
		double cnt3 = entity.getPersistentData().m_128459_("cnt3");
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");
		double skill = entity.getPersistentData().m_128459_("skill");
		// A skill of 520 gives 520 % 100 = 20 and counts as ready even when select is 0.
		if (skill > 0.0 && skill % 100.0 == DOMAIN_SELECT_SLOT) {
			return true;
		}

		// Otherwise a positive select needs at least one counter above zero or the restraint.
		return select > 0.0 && (cnt3 > 0.0 || cnt1 > 0.0 || hasDomainCastRestraint(entity));
	}

	public static boolean isEntityDomainCastContinuing(LivingEntity entity) {
		if (entity == null) {
			return false;
		}

		if (isEntityDomainCastStartingSignal(entity)) {
			return true;
		}

		// 시작 신호가 없어도 강한 구속(이동 저하 증폭 9 이상)이 남아 있으면 지속으로 본다.
		if (hasDomainCastRestraint(entity)) {
			return true;
		}

		return false;
	}

	/**
	 * @deprecated {@link #isEntityDomainCastStartingSignal}를 사용하라.
	 */
	@Deprecated
	public static boolean isEntityDomainCastSignal(LivingEntity entity) {
		return isEntityDomainCastStartingSignal(entity);
	}

	public static boolean hasDomainCastRestraint(LivingEntity entity) {
		if (entity == null) {
			return false;
		}

		MobEffectInstance slowness = entity.m_21124_(MobEffects.f_19597_);
		return slowness != null && slowness.m_19564_() >= DOMAIN_CAST_RESTRAINT_AMPLIFIER;
	}

	public static boolean isEncodedDomainAnimationAttributeActive(LivingEntity entity) {
		double animation1 = getJjcAnimation1(entity);
		if (animation1 == 220.0) {
			return false;
		}

		// Small codes such as 20 or -80 are rejected here, so only values of at least 100 in
		// magnitude, like 320 (slot 20), qualify.
		if (Math.abs(animation1) < 100.0) {
			return false;
		}

		return getJjcAnimationSlot(entity) == DOMAIN_SELECT_SLOT;
	}

	public static boolean isDomainAnimationAttributeActive(LivingEntity entity) {
		return isEncodedDomainAnimationAttributeActive(entity);
	}

	public static boolean isGeckoDomainAnimationActive(LivingEntity entity) {
		String animation = readGeckoAnimation(entity);
		return isJjcDomainAnim(animation);
	}

	public static boolean isJjcDomainAnim(String anim) {
		if (anim == null) {
			return false;
		}

		if (JJC_DOMAIN_ANIM.equals(anim)) {
			return true;
		}

		// Accepts the bare name or one after a ':' or '/' separator, so
		// 'jujutsucraft:domain_expansion1' matches but 'xdomain_expansion1' does not.
		return anim.endsWith(":" + JJC_DOMAIN_ANIM) || anim.endsWith("/" + JJC_DOMAIN_ANIM);
	}

	public static double getJjcAnimation1(LivingEntity entity) {
		AttributeInstance attribute = getJjcAttribute(entity, "animation_1");
		return attribute != null ? attribute.m_22135_() : 0.0;
	}

	public static double getJjcAnimation2(LivingEntity entity) {
		AttributeInstance attribute = getJjcAttribute(entity, "animation_2");
		return attribute != null ? attribute.m_22135_() : 0.0;
	}

	public static double getJjcAnimationSlot(LivingEntity entity) {
		double animation1 = getJjcAnimation1(entity);
		// Values in (-100, -50] are shifted up by 100, so -80 becomes 20. Any other negative
		// value, such as -100 or -120, returns 100, which no slot check equals; 2020 gives 2020 %
		// 100 = 20.
		if (animation1 <= -50.0 && animation1 > -100.0) {
			animation1 += 100.0;
		}

		if (animation1 >= 0.0) {
			return animation1 % 100.0;
		}

		return 100.0;
	}

	/** 영역전개 기술 ID를 select, skill, animation_1, 엔티티 타입 순으로 해석한다. */
	public static int resolveEntityTechniqueId(LivingEntity entity) {
		if (entity == null) {
			return DomainExpansionTechniqueIds.DEFAULT;
		}

		double select = entity.getPersistentData().m_128459_("select");
		// select is truncated toward zero, so 3.7 yields 3.
		if (select > 0.0) {
			return (int) select;
		}

		double skill = entity.getPersistentData().m_128459_("skill");
		// A skill of 520 resolves to floor(5.2) = 5.
		if (skill >= 100.0 && skill % 100.0 == DOMAIN_SELECT_SLOT) {
			return (int) Math.floor(skill / 100.0);
		}

		double animation1 = getJjcAnimation1(entity);
		// An animation_1 of 1320 with slot 20 resolves to 13; 220 is skipped as in the other
		// checks.
		if (animation1 >= 100.0 && animation1 != 220.0 && getJjcAnimationSlot(entity) == DOMAIN_SELECT_SLOT) {
			return (int) Math.floor(animation1 / 100.0);
		}

		ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		if (entityId != null) {
			Integer mapped = TECHNIQUE_BY_ENTITY.get(entityId);
			if (mapped != null) {
				return mapped;
			}
		}

		// DEFAULT means no technique could be resolved.
		return DomainExpansionTechniqueIds.DEFAULT;
	}

	public static String readGeckoAnimation(LivingEntity entity) {
		if (entity == null) {
			return "";
		}

		try {
			// getMethod finds only public methods, including inherited ones. An entity without
			// such a method, or any failure during the call, yields the empty string.
			Method method = entity.getClass().getMethod("getAnimation");
			Object result = method.invoke(entity);
			return result != null ? result.toString() : "";
		} catch (Throwable ignored) {
			return "";
		}
	}

	private static AttributeInstance getJjcAttribute(LivingEntity entity, String path) {
		// Looked up in the registry on every call; if the attribute is missing, the getters above
		// fall back to 0.0.
		Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", path));
		if (attribute == null) {
			return null;
		}

		return entity.m_21051_(attribute);
	}
}
