/*
 * Tracks which living entities are performing a domain-expansion cast and plays a matching Epic
 * Fight animation for them while the cast lasts. Casts start from a technique key press
 * (tryStart), a network packet, or a per-level poll of non-player biped entities. Each start adds
 * the UUID to castingEntities and records the chosen animation in activeCastAnimations.
 * tickAllClients must run every tick: it calls tickClient for each casting entity, which keeps the
 * animation playing, schedules delayed stops with a minimum display time, and ends the cast. All
 * per-entity state lives in static concurrent maps keyed by UUID and is cleared by stopCast or the
 * stale-entity sweep.
 */
package sho.untitled3.compat;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsucraft.init.JujutsucraftModKeyMappings;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import sho.untitled3.client.JujutsuAnimCheck;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Drives Epic Fight domain-cast animations on the client and owns Epic Fight render binding/unbinding for players.
 */
public final class DomainExpansionCastController {
	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Marks the domain slot, both as the selected technique value and as skill modulo 100; skill
	 * 20 and skill 120 both match, because 120 % 100 == 20.
	 */
	static final double DOMAIN_SELECT_SLOT = 20.0D;
	private static final ResourceLocation DOMAIN_EXPANSION_EFFECT = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "domain_expansion");
	/**
	 * A cnt3 value at or above this means the charge is complete; any value below it counts as the
	 * charge phase.
	 */
	private static final double DOMAIN_CHARGE_COMPLETE = 20.0D;
	/** Minimum slowness amplifier that marks domain-cast restraint. */
	static final int DOMAIN_CAST_RESTRAINT_AMPLIFIER = 9;
	/**
	 * Holds null until isEpicFightLoaded first runs, then keeps its cached answer; volatile so
	 * every thread sees the stored value.
	 */
	private static volatile Boolean epicFightPresent;

	/**
	 * All delays are measured against level game time: 5 ticks before a scheduled player stop, 30
	 * ticks before a non-player stop, and a 40-tick restart block after a non-player stop.
	 */
	private static final long MIN_DISPLAY_TICKS = 5L;
	private static final long ENTITY_MIN_DISPLAY_TICKS = 30L;
	private static final long ENTITY_RESTART_COOLDOWN_TICKS = 40L;
	/**
	 * Authoritative set of casting UUIDs; the maps below use the same keys and are cleared
	 * together with it.
	 */
	private static final Set<UUID> castingEntities = ConcurrentHashMap.newKeySet();
	private static final Map<UUID, AnimationAccessor<StaticAnimation>> activeCastAnimations = new ConcurrentHashMap<>();
	/**
	 * Holds only players this class switched into Epic Fight mode, so restorePlayerMode never
	 * changes a player who chose that mode themselves.
	 */
	private static final Set<UUID> restoreVanillaModePlayers = ConcurrentHashMap.newKeySet();
	/**
	 * Game time at or after which a pending stop may run; kept paired with pendingStopReason by
	 * scheduleStopCast and cancelPendingStop.
	 */
	private static final Map<UUID, Long> releaseStopAfterTick = new ConcurrentHashMap<>();
	private static final Map<UUID, String> pendingStopReason = new ConcurrentHashMap<>();
	private static final Map<UUID, Long> entityRestartBlockedUntil = new ConcurrentHashMap<>();
	/**
	 * Technique ids received from packets; startCast prefers them over resolving the technique
	 * from a non-player entity.
	 */
	private static final Map<UUID, Integer> entityTechniqueOverrides = new ConcurrentHashMap<>();

	private DomainExpansionCastController() {
	}

	public static boolean isJjcDomainAnim(String anim) {
		return DomainExpansionCastSupport.isJjcDomainAnim(anim);
	}

	/**
	 * Returns true as soon as any domain signal holds: tracked cast, forming barrier, active
	 * effect, domain skill, slot plus held key, partial charge, or restraint. As a last resort it
	 * checks whether Epic Fight is playing a domain animation.
	 */
	public static boolean shouldSuppressJjcPlayerAnim(Player player) {
		if (player == null) {
			return false;
		}
		if (isCasting(player) || isDomainBarrierForming(player) || hasDomainExpansionEffect(player)) {
			return true;
		}

		double skill = player.getPersistentData().m_128459_("skill");
		if (skill > 0.0D && skill % 100 == DOMAIN_SELECT_SLOT) {
			return true;
		}
		if (isDomainSlotSelected(player) && isTechniqueKeyHeld(player)) {
			return true;
		}

		// A cnt3 value strictly between 0 and 20, with the domain slot selected, means the player
		// is still charging.
		double cnt3 = player.getPersistentData().m_128459_("cnt3");
		if (cnt3 > 0.0D && cnt3 < DOMAIN_CHARGE_COMPLETE && isDomainSlotSelected(player)) {
			return true;
		}

		if (hasDomainCastRestraint(player)) {
			return true;
		}

		// The patch may be null, and isPlayingActiveDomainCast returns false in that case.
		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
		return isPlayingActiveDomainCast(player, patch);
	}

	public static boolean isCasting(LivingEntity entity) {
		return entity != null && castingEntities.contains(entity.m_20148_());
	}

	public static boolean isCasting(Player player) {
		return isCasting((LivingEntity) player);
	}

	/**
	 * Narrower than the suppression check: only the tracked set or a domain animation that is
	 * currently playing counts.
	 */
	public static boolean isDomainCastActive(Player player) {
		if (player == null) {
			return false;
		}
		if (castingEntities.contains(player.m_20148_())) {
			return true;
		}
		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
		return isPlayingActiveDomainCast(player, patch);
	}

	/**
	 * For players, the method is true when any one of several combinations of select, skill, cnt3,
	 * cnt1 and restraint holds. Non-players use the support class's continuation test instead.
	 */
	public static boolean isDomainCastContext(LivingEntity entity) {
		if (entity == null) {
			return false;
		}
		if (!(entity instanceof Player)) {
			return DomainExpansionCastSupport.isEntityDomainCastContinuing(entity);
		}
		double skill = entity.getPersistentData().m_128459_("skill");
		double select = entity.getPersistentData().m_128459_("select");
		double cnt3 = entity.getPersistentData().m_128459_("cnt3");
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");

		if (select > 0.0D && (cnt3 > 0.0D || cnt1 > 0.0D || hasDomainCastRestraint(entity))) {
			return true;
		}
		if (skill > 0.0D && skill % 100 == DOMAIN_SELECT_SLOT) {
			return true;
		}
		// Charge done and the barrier is still growing; for example, cnt3 20 and cnt1 10 with
		// radius 22 stays below the threshold of 45.
		if (cnt3 >= DOMAIN_CHARGE_COMPLETE && cnt1 > 0.0D && !isDomainBarrierComplete(entity)) {
			return true;
		}
		if (cnt3 > 0.0D && cnt3 < DOMAIN_CHARGE_COMPLETE && (skill > 0.0D && skill % 100 == DOMAIN_SELECT_SLOT || select > 0.0D || hasDomainCastRestraint(entity))) {
			return true;
		}
		// Restraint alone is not enough here; it must come with a full charge or the domain skill.
		return hasDomainCastRestraint(entity) && (cnt3 >= DOMAIN_CHARGE_COMPLETE || skill > 0.0D && skill % 100 == DOMAIN_SELECT_SLOT);
	}

	/**
	 * Scans every entity in the client level and tries to start casts for non-player biped Epic
	 * Fight entities that show the starting signal. An entity is skipped if it is already casting,
	 * already has the effect, or is still in its restart cooldown.
	 */
	public static void pollEntityDomainCasts(ClientLevel level) {
		if (!isEpicFightLoaded() || level == null) {
			return;
		}
		for (Entity entity : level.m_104735_()) {
			if (!(entity instanceof LivingEntity living) || entity instanceof Player) {
				continue;
			}
			if (!DomainExpansionCastSupport.isBipedEpicFightEntity(living)) {
				continue;
			}
			if (isCasting(living)) {
				continue;
			}
			if (!DomainExpansionCastSupport.isEntityDomainCastStartingSignal(living) || hasDomainExpansionEffect(living)) {
				continue;
			}
			Long blockedUntil = entityRestartBlockedUntil.get(living.m_20148_());
			if (blockedUntil != null && level.m_46467_() < blockedUntil) {
				continue;
			}
			tryStartEntityDomainCast(living);
		}
	}

	/**
	 * Players need the domain slot selected and a barrier that is not yet complete. Any pending
	 * stop is cancelled first, so a stop left over from an earlier release cannot end the new
	 * cast.
	 */
	public static void tryStart(Entity entity) {
		if (!(entity instanceof LivingEntity living) || !living.m_9236_().m_5776_()) {
			return;
		}
		if (!isEpicFightLoaded() || isCasting(living) || hasDomainExpansionEffect(living)) {
			return;
		}

		if (living instanceof Player player) {
			if (!isDomainSlotSelected(player) || isDomainBarrierComplete(player)) {
				return;
			}
			cancelPendingStop(player);
			startCast(living, "KEY_PRESSED");
			return;
		}

		if (hasDomainExpansionEffect(living)) {
			return;
		}
		if (DomainExpansionCastSupport.isBipedEpicFightEntity(living) && DomainExpansionCastSupport.isEntityDomainCastStartingSignal(living)) {
			tryStartEntityDomainCast(living);
		}
	}

	/**
	 * Does not check the starting signal itself. The poll and tryStart check it beforehand; for
	 * the network path, the packet alone is the trigger.
	 */
	public static void tryStartEntityDomainCast(LivingEntity living) {
		if (living == null || !living.m_9236_().m_5776_()) {
			return;
		}
		if (!isEpicFightLoaded() || isCasting(living) || hasDomainExpansionEffect(living)) {
			return;
		}
		if (!DomainExpansionCastSupport.isBipedEpicFightEntityType(living)) {
			return;
		}
		Long blockedUntil = entityRestartBlockedUntil.get(living.m_20148_());
		if (blockedUntil != null && living.m_9236_().m_46467_() < blockedUntil) {
			return;
		}
		startCast(living, "ENTITY_DOMAIN");
	}

	/** Starts an entity's domain cast from a network packet, using the packet's technique id. */
	public static void startEntityDomainCastFromNetwork(int entityId, int techniqueId) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			return;
		}
		Entity entity = minecraft.f_91073_.m_6815_(entityId);
		if (entity instanceof LivingEntity living) {
			// The override has to be stored before the start attempt, because startCast reads it.
			// If the entity is casting afterwards, stopCast or the stale cleanup removes it;
			// otherwise the start was refused and it is dropped at once.
			entityTechniqueOverrides.put(living.m_20148_(), techniqueId);
			tryStartEntityDomainCast(living);
			if (!isCasting(living)) {
				entityTechniqueOverrides.remove(living.m_20148_());
			}
			return;
		}
		LOGGER.info("[jujutsuepic] Domain cast packet skipped (entity missing, id={}, technique={})", entityId, techniqueId);
	}

	/**
	 * Only a release during the charge phase schedules a stop. Once cnt3 reaches 20, releasing the
	 * key no longer ends the cast here. Calling this again moves the deadline forward.
	 */
	public static void onTechniqueKeyReleased(Entity entity) {
		if (!(entity instanceof Player player) || !player.m_9236_().m_5776_()) {
			return;
		}
		if (isCasting(player) && isDomainChargePhase(player)) {
			scheduleStopCast(player, "KEY_RELEASED");
		}
	}

	/**
	 * Entities no longer found in the level are first gathered into a list and only removed after
	 * the loop, so the set is not changed while it is being iterated. All of their per-UUID state
	 * is then dropped.
	 */
	public static void tickAllClients() {
		// Returns early so no level scan happens while nothing is casting.
		if (castingEntities.isEmpty()) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			return;
		}

		List<UUID> stale = new ArrayList<>();
		for (UUID entityId : castingEntities) {
			// Does a linear scan of the level for each casting UUID.
			LivingEntity living = findLivingEntity(minecraft.f_91073_, entityId);
			if (living != null) {
				tickClient(living);
			} else {
				stale.add(entityId);
			}
		}
		for (UUID entityId : stale) {
			castingEntities.remove(entityId);
			activeCastAnimations.remove(entityId);
			releaseStopAfterTick.remove(entityId);
			pendingStopReason.remove(entityId);
			entityRestartBlockedUntil.remove(entityId);
			entityTechniqueOverrides.remove(entityId);
		}
	}

	/**
	 * Checks in a fixed order: the Failed flag first, then the completion rules (players only),
	 * then the type-specific logic for keeping or stopping the cast.
	 */
	public static void tickClient(LivingEntity entity) {
		if (entity == null || !entity.m_9236_().m_5776_() || !isCasting(entity)) {
			return;
		}

		if (entity.getPersistentData().m_128471_("Failed")) {
			stopCast(entity, "DOMAIN_FAILED");
			return;
		}

		if (shouldEndDomainCast(entity)) {
			stopCast(entity, resolveDomainCastStopReason(entity));
			return;
		}

		if (!(entity instanceof Player player)) {
			// Non-players: if the continuation signal is present, any pending stop is cancelled.
			// Without the signal, the first tick schedules a stop 30 ticks out and a later tick
			// runs it. For example, a stop scheduled at time 100 runs at the first tick at or
			// after 130, unless the signal returns first.
			if (DomainExpansionCastSupport.isEntityDomainCastContinuing(entity)) {
				cancelPendingStop(entity);
			} else if (!hasPendingStop(entity)) {
				scheduleStopCast(entity, "DOMAIN_CAST_END");
			} else if (shouldExecutePendingStop(entity)) {
				String reason = pendingStopReason.remove(entity.m_20148_());
				releaseStopAfterTick.remove(entity.m_20148_());
				stopCast(entity, reason);
				return;
			}
			ensureCastAnimationPlaying(entity);
			return;
		}

		double skill = player.getPersistentData().m_128459_("skill");
		// A skill value of 0 with the key up stops the cast immediately, with no minimum display
		// delay.
		if (skill == 0.0D && !isTechniqueKeyHeld(player)) {
			cancelPendingStop(player);
			stopCast(player, "SKILL_RESET");
			return;
		}

		// The stop is scheduled only once, so ticks do not keep pushing the deadline forward; a
		// release at time 200 stops the cast at 205. A held key or a completed charge cancels the
		// pending stop.
		if (!isTechniqueKeyHeld(player) && isDomainChargePhase(player)) {
			if (!hasPendingStop(player)) {
				scheduleStopCast(player, "KEY_RELEASED_TICK");
			}
			if (shouldExecutePendingStop(player)) {
				String reason = pendingStopReason.remove(player.m_20148_());
				releaseStopAfterTick.remove(player.m_20148_());
				stopCast(player, reason);
				return;
			}
		} else {
			cancelPendingStop(player);
		}

		// Runs every tick to reassert the cast animation and to stop the other animation layer, in
		// case something restarted either one.
		ensureCastAnimationPlaying(entity);
		if (entity instanceof AbstractClientPlayer clientPlayer) {
			JujutsuAnimCheck.stopLayer(clientPlayer);
		}
	}

	public static void tickClient(Player player) {
		tickClient((LivingEntity) player);
	}

	/**
	 * Replays the recorded animation only if the patch stopped playing it, then forces a motion
	 * update.
	 */
	private static void ensureCastAnimationPlaying(LivingEntity entity) {
		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
		AnimationAccessor<StaticAnimation> animation = getActiveCastAnimation(entity);
		if (patch != null && animation != null && !DomainExpansionMotionRegistry.isPlayingDomainCast(patch, animation)) {
			playOnClient(entity, patch, animation);
			patch.updateMotion(true);
		}
	}

	/**
	 * Removing the UUID from the set is what guards this method, so repeated calls do nothing.
	 * Non-players get a 40-tick restart block. If no animation was recorded, every registered
	 * domain animation is stopped instead.
	 */
	public static void stopCast(LivingEntity entity, String reason) {
		if (entity == null || !isEpicFightLoaded()) {
			return;
		}
		UUID entityId = entity.m_20148_();
		if (!castingEntities.remove(entityId)) {
			return;
		}
		AnimationAccessor<StaticAnimation> animation = activeCastAnimations.remove(entityId);
		if (entity instanceof Player player) {
			cancelPendingStop(player);
			restorePlayerMode(player);
		} else {
			cancelPendingStop(entity);
			entityRestartBlockedUntil.put(entityId, entity.m_9236_().m_46467_() + ENTITY_RESTART_COOLDOWN_TICKS);
			entityTechniqueOverrides.remove(entityId);
		}

		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
		if (patch != null) {
			if (animation != null) {
				patch.stopPlaying(animation);
			} else {
				for (AnimationAccessor<StaticAnimation> registered : DomainExpansionMotionRegistry.allRegistered()) {
					patch.stopPlaying(registered);
				}
			}
			patch.updateMotion(true);
		}

		LOGGER.info("[jujutsuepic] Domain cast stop ({}) for {}", reason,
				entity.m_7755_().getString());
	}

	public static void stopCast(Player player, String reason) {
		stopCast((LivingEntity) player, reason);
	}

	/**
	 * The UUID is added first, which blocks a second concurrent start. On every failure path it is
	 * removed again. The technique id is used only in log messages.
	 */
	private static void startCast(LivingEntity entity, String reason) {
		UUID entityId = entity.m_20148_();
		if (!castingEntities.add(entityId)) {
			return;
		}

		LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
		Integer techniqueOverride = entityTechniqueOverrides.get(entityId);
		int techniqueId = entity instanceof Player playerForTechnique
				? DomainExpansionMotionRegistry.resolveTechniqueId(playerForTechnique)
				: (techniqueOverride != null ? techniqueOverride : DomainExpansionMotionRegistry.resolveTechniqueId(entity));
		AnimationAccessor<StaticAnimation> animation = entity instanceof Player player
				? DomainExpansionMotionRegistry.resolve(player)
				: (techniqueOverride != null
						? DomainExpansionMotionRegistry.resolve(techniqueOverride.intValue())
						: DomainExpansionMotionRegistry.resolve(entity));
		if (patch == null) {
			castingEntities.remove(entityId);
			LOGGER.info("[jujutsuepic] Domain cast start skipped ({}, technique={}, reason=NO_PATCH) for {}",
					reason, techniqueId, entity.m_7755_().getString());
			return;
		}
		if (animation == null) {
			castingEntities.remove(entityId);
			LOGGER.info("[jujutsuepic] Domain cast start skipped ({}, technique={}, reason=NO_ANIMATION) for {}",
					reason, techniqueId, entity.m_7755_().getString());
			return;
		}
		// The accessor can resolve while its animation data is not loaded.
		if (animation.get() == null) {
			castingEntities.remove(entityId);
			LOGGER.info("[jujutsuepic] Domain cast start skipped ({}, technique={}, anim={}, reason=ANIMATION_NOT_LOADED) for {}",
					reason, techniqueId, DomainExpansionMotionRegistry.animationId(animation), entity.m_7755_().getString());
			return;
		}

		// The animation is recorded before playing it, so ensureCastAnimationPlaying later
		// reapplies this same animation rather than a freshly resolved one.
		activeCastAnimations.put(entityId, animation);
		playOnClient(entity, patch, animation);
		LOGGER.info("[jujutsuepic] Domain cast start ({}, technique={}, anim={}, cnt3={}, cnt1={}) for {}",
				reason, techniqueId, DomainExpansionMotionRegistry.animationId(animation),
				entity.getPersistentData().m_128459_("cnt3"), entity.getPersistentData().m_128459_("cnt1"),
				entity.m_7755_().getString());
	}

	/**
	 * Plays the animation with no transition, and only if it is not already playing. Players are
	 * switched into Epic Fight mode first so the animation is visible.
	 */
	private static void playOnClient(LivingEntity entity, LivingEntityPatch<?> patch, AnimationAccessor<StaticAnimation> animation) {
		if (entity instanceof AbstractClientPlayer clientPlayer) {
			JujutsuAnimCheck.stopLayer(clientPlayer);
		}
		if (entity instanceof Player player && patch instanceof PlayerPatch<?> playerPatch) {
			ensureEpicFightRender(player, playerPatch);
		}
		if (!DomainExpansionMotionRegistry.isPlayingDomainCast(patch, animation)) {
			patch.playAnimationInClientSide(animation, 0.0F);
		}
	}

	/**
	 * Overwrites any existing deadline and reason. The delay is 5 ticks for players and 30 for
	 * other entities.
	 */
	private static void scheduleStopCast(LivingEntity entity, String reason) {
		if (entity == null || !isCasting(entity)) {
			return;
		}
		UUID entityId = entity.m_20148_();
		long delay = entity instanceof Player ? MIN_DISPLAY_TICKS : ENTITY_MIN_DISPLAY_TICKS;
		releaseStopAfterTick.put(entityId, entity.m_9236_().m_46467_() + delay);
		pendingStopReason.put(entityId, reason);
	}

	private static void cancelPendingStop(LivingEntity entity) {
		if (entity == null) {
			return;
		}
		UUID entityId = entity.m_20148_();
		releaseStopAfterTick.remove(entityId);
		pendingStopReason.remove(entityId);
	}

	private static boolean hasPendingStop(LivingEntity entity) {
		return entity != null && releaseStopAfterTick.containsKey(entity.m_20148_());
	}

	/**
	 * For example, with stopAt 205 the result is false at time 204 and true from 205 onward.
	 */
	private static boolean shouldExecutePendingStop(LivingEntity entity) {
		if (entity == null) {
			return false;
		}
		Long stopAt = releaseStopAfterTick.get(entity.m_20148_());
		return stopAt != null && entity.m_9236_().m_46467_() >= stopAt;
	}

	/**
	 * Records the player only when this call is the one that changes the mode.
	 */
	private static void ensureEpicFightRender(Player player, PlayerPatch<?> patch) {
		if (!patch.isEpicFightMode()) {
			restoreVanillaModePlayers.add(player.m_20148_());
			patch.toEpicFightMode(false);
		}
	}

	/**
	 * Switches the player back to vanilla mode only if this class recorded them and they are still
	 * in Epic Fight mode.
	 */
	private static void restorePlayerMode(Player player) {
		if (!restoreVanillaModePlayers.remove(player.m_20148_())) {
			return;
		}
		PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
		if (patch != null && patch.isEpicFightMode()) {
			patch.toVanillaMode(false);
		}
	}

	/**
	 * Falls back to resolving a fresh animation when none is recorded, which lets uncast entities
	 * be checked too.
	 */
	private static AnimationAccessor<StaticAnimation> getActiveCastAnimation(LivingEntity entity) {
		if (entity == null) {
			return null;
		}
		AnimationAccessor<StaticAnimation> active = activeCastAnimations.get(entity.m_20148_());
		if (active != null) {
			return active;
		}
		return entity instanceof Player player
				? DomainExpansionMotionRegistry.resolve(player)
				: DomainExpansionMotionRegistry.resolve(entity);
	}

	/**
	 * Falls back to any registered domain animation, so casts started elsewhere also count.
	 */
	private static boolean isPlayingActiveDomainCast(LivingEntity entity, LivingEntityPatch<?> patch) {
		if (patch == null) {
			return false;
		}
		AnimationAccessor<StaticAnimation> active = getActiveCastAnimation(entity);
		if (active != null && DomainExpansionMotionRegistry.isPlayingDomainCast(patch, active)) {
			return true;
		}
		return DomainExpansionMotionRegistry.isPlayingAnyDomainCast(patch);
	}

	/**
	 * Reads the capability first. If that throws, the exception is logged at debug level and the
	 * check falls back to the skill value, e.g. PlayerSelectCurseTechnique 20 gives true.
	 */
	static boolean isDomainSlotSelected(Player player) {
		if (player == null) {
			return false;
		}
		try {
			LazyOptional<JujutsucraftModVariables.PlayerVariables> capability = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
			if (capability.isPresent()) {
				JujutsucraftModVariables.PlayerVariables vars = capability.orElse(null);
				if (vars != null && vars.PlayerSelectCurseTechnique == DOMAIN_SELECT_SLOT) {
					return true;
				}
			}
		} catch (Throwable t) {
			LOGGER.debug("[jujutsuepic] Failed to read player variables for domain slot", t);
		}

		double skill = player.getPersistentData().m_128459_("skill");
		return skill > 0.0D && skill % 100 == DOMAIN_SELECT_SLOT;
	}

	/**
	 * True if the PRESS_Z flag is set in persistent data, or, on the client dist, if the local key
	 * mapping reports the key as down.
	 */
	static boolean isTechniqueKeyHeld(Player player) {
		if (player.getPersistentData().m_128471_("PRESS_Z")) {
			return true;
		}
		return FMLEnvironment.dist == Dist.CLIENT
				&& player.m_9236_().m_5776_()
				&& isLocalTechniqueKeyDown();
	}

	/**
	 * Returns false when there is no local player or when any exception occurs.
	 */
	private static boolean isLocalTechniqueKeyDown() {
		try {
			if (Minecraft.m_91087_().f_91074_ == null) {
				return false;
			}
			return JujutsucraftModKeyMappings.KEY_START_TECHNIQUE.m_90857_();
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * This check and isDomainChargeComplete are exact complements for a non-null entity; for null,
	 * both return false.
	 */
	static boolean isDomainChargePhase(LivingEntity entity) {
		return entity != null && entity.getPersistentData().m_128459_("cnt3") < DOMAIN_CHARGE_COMPLETE;
	}

	static boolean isDomainChargeComplete(LivingEntity entity) {
		return entity != null && entity.getPersistentData().m_128459_("cnt3") >= DOMAIN_CHARGE_COMPLETE;
	}

	/** True once charge is full and barrier growth has started (cnt1 > 0). */
	public static boolean isInDomainBarrierPhase(LivingEntity entity) {
		return isDomainChargeComplete(entity) && entity.getPersistentData().m_128459_("cnt1") > 0.0D;
	}

	/**
	 * True while the charge is complete but cnt1 is still below the barrier threshold.
	 */
	static boolean isDomainBarrierForming(LivingEntity entity) {
		return isDomainChargeComplete(entity) && !isDomainBarrierComplete(entity);
	}

	static boolean isDomainBarrierComplete(LivingEntity entity) {
		if (entity == null || !isDomainChargeComplete(entity)) {
			return false;
		}
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");
		return cnt1 >= getDomainBarrierCompleteThreshold(entity);
	}

	/** True while the entity's slowness amplifier is at least the domain-cast restraint level. */
	static boolean hasDomainCastRestraint(LivingEntity entity) {
		if (entity == null) {
			return false;
		}
		MobEffectInstance slowness = entity.m_21124_(MobEffects.f_19597_);
		return slowness != null && slowness.m_19564_() >= DOMAIN_CAST_RESTRAINT_AMPLIFIER;
	}

	/**
	 * Uses radius 22 if the map variables cannot be read. The threshold is the larger of 34 and
	 * 2r+1: radius 22 gives 45, while radius 10 gives 21, which is raised to 34.
	 */
	private static double getDomainBarrierCompleteThreshold(LivingEntity entity) {
		double radius = 22.0D;
		try {
			radius = JujutsucraftModVariables.MapVariables.get(entity.m_9236_()).DomainExpansionRadius;
		} catch (Throwable ignored) {
		}
		return Math.max(34.0D, radius * 2.0D + 1.0D);
	}

	/**
	 * Applies to players only and only after a full charge. It ends the cast at barrier
	 * completion, or once cnt1 exceeds 2 while restraint is gone; for example, cnt1 3 with
	 * slowness amplifier 5 ends the cast.
	 */
	private static boolean shouldEndDomainCast(LivingEntity entity) {
		if (entity == null) {
			return false;
		}
		if (!(entity instanceof Player)) {
			return false;
		}
		if (!isDomainChargeComplete(entity)) {
			return false;
		}
		if (isDomainBarrierComplete(entity)) {
			return true;
		}
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");
		return cnt1 > 2.0D && !hasDomainCastRestraint(entity);
	}

	/**
	 * Repeats the tests of shouldEndDomainCast so the logged reason matches whichever rule ended
	 * the cast.
	 */
	private static String resolveDomainCastStopReason(LivingEntity entity) {
		if (isDomainBarrierComplete(entity)) {
			return "DOMAIN_BARRIER_COMPLETE";
		}
		if (isInDomainBarrierPhase(entity) && !hasDomainCastRestraint(entity)) {
			return "RESTRAINT_ENDED";
		}
		return "DOMAIN_CAST_END";
	}

	/**
	 * Looks the effect up in the registry on every call and returns false if it is not registered.
	 * The entity must be non-null.
	 */
	static boolean hasDomainExpansionEffect(LivingEntity entity) {
		MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_EFFECT);
		return effect != null && entity.m_21023_(effect);
	}

	/**
	 * Only client levels are searched; a null result makes tickAllClients treat the UUID as stale.
	 */
	private static LivingEntity findLivingEntity(Level level, UUID entityId) {
		if (level instanceof ClientLevel clientLevel) {
			for (Entity entity : clientLevel.m_104735_()) {
				if (entity.m_20148_().equals(entityId) && entity instanceof LivingEntity living) {
					return living;
				}
			}
		}
		return null;
	}

	/**
	 * Whatever result is computed first, including false after an exception, is kept for the rest
	 * of the run.
	 */
	private static boolean isEpicFightLoaded() {
		Boolean cached = epicFightPresent;
		if (cached != null) {
			return cached;
		}

		boolean loaded;
		try {
			loaded = ModList.get() != null && ModList.get().isLoaded("epicfight");
		} catch (Throwable t) {
			loaded = false;
		}
		epicFightPresent = loaded;
		return loaded;
	}
}
