/*
 * Intercepts JJC's entity attack handler on the client for start_animation damage. An EpicFight
 * biped entity in a JJC domain animation slot starts the mod's entity domain cast instead, and the
 * original handler is cancelled. This needs the entity to be either signalling a domain cast start
 * or held by domain cast restraint. Every other event falls through to the original handler.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.procedures.PlayAnimationEntityProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.DomainExpansionCastController;
import sho.untitled3.compat.DomainExpansionCastSupport;

/**
 * クライアント側で {@code jujutsucraft:start_animation} ダメージを受けた EpicFight 二足歩行エンティティが
 * 領域アニメ枠かつキャスト開始状態なら、JJK のアニメ処理を止めてエンティティの領域キャストを開始する。
 */
@Mixin(value = PlayAnimationEntityProcedure.class, remap = false)
public class PlayAnimationEntityProcedureMixin {

	/**
	 * Damage type key compared against each event's source; built once for the class.
	 */
	private static final ResourceKey<DamageType> JUJUTSUCRAFT_START_ANIMATION = ResourceKey.m_135785_(
			Registries.f_268580_,
			ResourceLocation.fromNamespaceAndPath("jujutsucraft", "start_animation"));

	@Inject(
			method = "onEntityAttacked",
			at = @At("HEAD"),
			cancellable = true,
			remap = false)
	private static void jujutsuepic$efDomainOnStartAnimation(LivingAttackEvent event, CallbackInfo ci) {
		// Events that are missing or already cancelled are left to the original handler.
		if (event == null || event.isCanceled())
			return;
		LivingEntity living = event.getEntity();
		// Only client-side levels continue; on the server the original handler runs as usual.
		if (!living.m_9236_().m_5776_())
			return;
		if (!event.getSource().m_276093_(JUJUTSUCRAFT_START_ANIMATION))
			return;
		if (!DomainExpansionCastSupport.isBipedEpicFightEntity(living))
			return;
		if (!DomainExpansionCastSupport.isJjcDomainAnimationSlot(living))
			return;
		// Either the start signal or the restraint is enough.
		if (!DomainExpansionCastSupport.isEntityDomainCastStartingSignal(living)
				&& !DomainExpansionCastSupport.hasDomainCastRestraint(living))
			return;

		DomainExpansionCastController.tryStartEntityDomainCast(living);
		// This cancels JJC's handler only; the LivingAttackEvent itself is not cancelled here.
		ci.cancel();
	}
}
