/*
 * Listens to Forge mob effect events and stops a player's cast when a strong enough f_19597_
 * effect is removed, but only while DomainExpansionCastController reports that player as casting
 * and in the barrier phase. The added-effect handler only forwards the effect to
 * handleDomainEffect. Both handlers return at once unless the entity's level returns true from
 * m_5776_.
 */
package sho.untitled3.compat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** 영역전개 관련 이펙트 추가/제거 이벤트를 클라이언트 측에서 감지한다. */
@Mod.EventBusSubscriber(modid = "jujutsuepic")
public final class DomainExpansionCastEvents {
	/**
	 * Registry id that handleDomainEffect looks up on each call rather than caching.
	 */
	private static final ResourceLocation DOMAIN_EXPANSION_EFFECT =
			ResourceLocation.fromNamespaceAndPath("jujutsucraft", "domain_expansion");

	private DomainExpansionCastEvents() {
	}

	@SubscribeEvent
	public static void onDomainExpansionAdded(MobEffectEvent.Added event) {
		if (!event.getEntity().m_9236_().m_5776_()) {
			return;
		}

		handleDomainEffect(event.getEffectInstance().m_19544_(), event.getEntity());
	}

	@SubscribeEvent
	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		if (!event.getEntity().m_9236_().m_5776_()) {
			return;
		}

		LivingEntity entity = event.getEntity();
		// isCasting and stopCast take a Player, so non-player entities are dropped here.
		if (!(entity instanceof Player player)) {
			return;
		}

		if (!DomainExpansionCastController.isCasting(player)) {
			return;
		}

		if (!DomainExpansionCastController.isInDomainBarrierPhase(player)) {
			return;
		}

		// 결계 단계 중 강한 구속(이동 저하 증폭 9 이상)이 제거되면 캐스트를 멈춘다.
		if (event.getEffectInstance() != null
				&& event.getEffect() == MobEffects.f_19597_
				&& event.getEffectInstance().m_19564_() >= DomainExpansionCastController.DOMAIN_CAST_RESTRAINT_AMPLIFIER) {
			DomainExpansionCastController.stopCast(player, "RESTRAINT_ENDED");
		}
	}

	private static void handleDomainEffect(MobEffect effect, LivingEntity entity) {
		// If the effect is not registered, the lookup yields null and no incoming effect can
		// match.
		MobEffect domainEffect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_EFFECT);
		// 영역전개 이펙트는 여기서 별도로 처리하지 않는다.
		if (domainEffect != null && effect == domainEffect) {
			return;
		}
	}
}
