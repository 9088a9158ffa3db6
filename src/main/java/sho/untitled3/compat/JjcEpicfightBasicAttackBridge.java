package sho.untitled3.compat;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

import sho.untitled3.network.JujutsuEpicNetwork;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * Route jujutsucraft weak-attack (left-click) onto EpicFight combo motions
 * while {@code skill} is neutral or a basic-attack slot ({@code X±100}).
 */
public final class JjcEpicfightBasicAttackBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** JJC {@code animation1} value that marks a weak-attack swing. */
    private static final double JJC_WEAK_SWING_ANIM1 = 100.0D;

    /** Ticks to suppress vanilla JJC swing layer after EF plays combo motion. */
    private static final long CLIENT_SUPPRESS_TICKS = 28L;

    /** Cached {@code ModList.isLoaded("epicfight")} — one probe, not per click. */
    private static volatile Boolean epicFightPresent;

    /**
     * Players this bridge switched into EpicFight mode, and only those, are reverted by
     * restorePlayerMode.
     */
    private static final Set<UUID> restoreVanillaModePlayers = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, Long> clientSuppressUntilTick = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> clientPlaySpeedBoost = new ConcurrentHashMap<>();

    /** Next EF combo motion index per attacker. */
    private static final Map<UUID, Integer> jjcComboIndex = new ConcurrentHashMap<>();

    /** Last tick an attacker advanced one weak-click combo step. */
    private static final Map<UUID, Long> jjcComboLastAdvanceTick = new ConcurrentHashMap<>();

    /**
     * Previous {@code animation1} value per player, so the combo fires only on the
     * edge into the weak-swing value, not every call while it stays there.
     */
    private static final Map<UUID, Double> lastAnimation1 = new ConcurrentHashMap<>();

    /** Idle ticks after which the combo chain restarts at step 0. */
    private static final long COMBO_RESET_IDLE_TICKS = 40L;

    private JjcEpicfightBasicAttackBridge() {
    }

    /**
     * {@code true} when this tick looks like a JJC weak-attack window:
     * {@code skill} is a basic-attack slot, or {@code animation1 == 100}.
     * Domain context never counts as a weak attack.
     */
    public static boolean isJjcWeakAttack(LivingEntity entity) {
        if (entity == null) return false;
        if (entity instanceof Player player && isDomainContext(player)) return false;
        if (isWeakSkillOnly(entity)) return true;

        return DomainExpansionCastSupport.getJjcAnimation1(entity) == JJC_WEAK_SWING_ANIM1;
    }

    /**
     * Suppress vanilla JJC swing animation for the player this tick.
     */
    public static boolean shouldSuppressJjcPlayerAnim(Player player) {
        if (player == null) return false;
        if (isDomainContext(player)) return false;

        // continue-skill states keep the vanilla animation
        if (isContinueSkill(player.getPersistentData().m_128459_("skill"))) return false;

        // This is checked after the domain and continue-skill checks, so those still keep the
        // vanilla animation during a suppression window.
        if (isClientSuppressActive(player)) return true;

        // suppress as soon as anim1 reads as a weak attack so only EpicFight renders the swing
        if (DomainExpansionCastSupport.getJjcAnimation1(player) == JJC_WEAK_SWING_ANIM1) {
            return true;
        }

        return isWeakSkillOnly(player);
    }

    /** Vanilla weak-attack procedure finished; fire EF combo (once per press via anim1 edge). */
    public static void onWeakAttackProcedureReturn(ServerPlayer player) {
        // m_5776_() levels, an unloaded EpicFight, and domain context all return before anything
        // is recorded in lastAnimation1.
        if (player == null || player.m_9236_().m_5776_() || !isEpicFightLoaded()) return;
        if (isDomainContext(player)) return;

        double anim1 = DomainExpansionCastSupport.getJjcAnimation1(player);
        UUID id = player.m_20148_();
        // Record anim1 before any early return, so the edge check sees every call, including calls
        // that do not fire.
        Double prev = lastAnimation1.put(id, anim1);

        // fire only when anim1 newly becomes the weak-swing value
        if (anim1 != JJC_WEAK_SWING_ANIM1) return;
        // A missing previous value counts as an edge, so the first weak swing after the map was
        // empty fires.
        if (prev != null && prev.doubleValue() == JJC_WEAK_SWING_ANIM1) return;

        if (isContinueSkill(player.getPersistentData().m_128459_("skill"))) return;
        try {
            playNextCombo(player);
        } catch (LinkageError e) {
            epicFightPresent = false;
            LOGGER.warn("[jujutsuepic] EF basic-attack bridge linkage failed", e);
        } catch (Throwable t) {
            LOGGER.warn("[jujutsuepic] EF basic-attack bridge failed", t);
        }
    }

    /**
     * Play the next EF combo motion when the player is in a weak-attack window.
     */
    public static void tryPlayNextCombo(ServerPlayer player) {
        if (player == null || player.m_9236_().m_5776_() || !isEpicFightLoaded()) return;
        // There is no anim1 edge check here, so each call that passes advances the combo by one
        // step.
        if (!isJjcWeakAttack(player)) return;
        try {
            playNextCombo(player);
        } catch (LinkageError e) {
            epicFightPresent = false;
            LOGGER.warn("[jujutsuepic] EF basic-attack bridge linkage failed", e);
        } catch (Throwable t) {
            LOGGER.warn("[jujutsuepic] EF basic-attack bridge failed", t);
        }
    }

    /**
     * Client-side playback multiplier for weak-attack EF motions.
     * Returns {@code 1.0f} when no boost is armed for the entity.
     */
    public static float getPlaybackSpeedMultiplier(LivingEntityPatch<?> patch) {
        if (patch == null || patch.getOriginal() == null) return 1.0f;
        Float boost = clientPlaySpeedBoost.get(patch.getOriginal().m_20148_());
        // A missing, zero or negative boost plays at normal speed.
        return boost != null && boost > 0f ? boost : 1.0f;
    }

    public static boolean isEpicFightLoadedPublic() {
        return isEpicFightLoaded();
    }

    public static void markEpicFightMissing() {
        // The flag is never cleared, so isEpicFightLoaded does not probe again after this call.
        epicFightPresent = Boolean.FALSE;
    }

    public static void armClientSuppress(LivingEntity living, float playSpeed) {
        UUID id = living.m_20148_();
        // Armed at tick 1000, suppression lasts through tick 1027 and clears at 1028.
        long until = living.m_9236_().m_46467_() + CLIENT_SUPPRESS_TICKS;
        clientSuppressUntilTick.put(id, until);
        // Speeds of 1.0 or less drop any earlier boost, so a stale boost is not reused.
        if (playSpeed > 1.0f) {
            clientPlaySpeedBoost.put(id, playSpeed);
        } else {
            clientPlaySpeedBoost.remove(id);
        }
    }

    public static void clearClientPlaySpeedBoost(UUID id) {
        clientPlaySpeedBoost.remove(id);
    }

    public static void ensureEpicFightModePublic(Player player, PlayerPatch<?> patch) {
        ensureEpicFightMode(player, patch);
    }

    public static void restorePlayerModePublic(Player player) {
        restorePlayerMode(player);
    }

    private static void playNextCombo(ServerPlayer player) {
        PlayerPatch<?> rawPatch = EpicFightCapabilities.getPlayerPatch(player);
        if (!(rawPatch instanceof ServerPlayerPatch executor)) {
            LOGGER.warn("[jujutsuepic] No ServerPlayerPatch for {} — weak-attack EF skipped", player.m_7755_().getString());
            return;
        }

        double skill = player.getPersistentData().m_128459_("skill");
        if (isContinueSkill(skill)) return;

        float playSpeed = 1.0f;

        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();

        CapabilityItem cap = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND);

        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo;
        // While riding, only a PlayerRideableJumping vehicle passing m_7132_(), with an item that
        // has a mount motion, plays anything. Any other vehicle skips the click without advancing
        // the combo.
        if (player.m_20159_()) {
            Entity vehicle = player.m_20202_();
            if (!(vehicle instanceof PlayerRideableJumping rideable)
                    || !rideable.m_7132_()
                    || !cap.availableOnHorse()
                    || cap.getMountAttackMotion() == null) {
                return;
            }
            combo = cap.getMountAttackMotion();
        } else {
            combo = cap.getAutoAttackMotion(executor);
        }

        if (combo == null || combo.isEmpty()) {
            LOGGER.warn("[jujutsuepic] Empty EF auto-attack combo for {}", player.m_7755_().getString());
            return;
        }

        // combos with at least three motions leave the last two out of the weak-click cycle
        int groundComboSize = combo.size() >= 3 ? combo.size() - 2 : combo.size();
        if (groundComboSize <= 0) return;

        Long last = jjcComboLastAdvanceTick.get(id);
        // More than 40 ticks since the last advance restarts at step 0. Last advance at tick 100:
        // a click at 141 resets, a click at 140 continues.
        if (last == null || now - last > COMBO_RESET_IDLE_TICKS) {
            jjcComboIndex.put(id, 0);
        }

        // floorMod keeps a stored index valid if the held item now gives a shorter combo. Stored 2
        // with size 2 plays index 0.
        int index = Math.floorMod(jjcComboIndex.getOrDefault(id, 0), groundComboSize);
        var attackMotion = combo.get(index);
        jjcComboIndex.put(id, (index + 1) % groundComboSize);
        jjcComboLastAdvanceTick.put(id, now);

        // keep EpicFight's basic-attack combo counter in step with the index
        SkillContainer skillContainer = executor.getSkill(SkillSlots.BASIC_ATTACK);
        if (skillContainer != null && skillContainer.getDataManager() != null) {
            // The counter gets the next index, the same value stored in jjcComboIndex.
            skillContainer.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(), (index + 1) % groundComboSize);
        }

        // This runs before the motion is sent. A player switched here is recorded for
        // restorePlayerMode.
        ensureEpicFightMode(player, executor);

        int animationId = attackMotion.get().getId();
        JujutsuEpicNetwork.sendWeakAttackMotion(player, animationId, playSpeed);
        LOGGER.info(
            "[jujutsuepic] Weak-attack EF combo idx={}/{} id={} skill={} speed={}x anim1={} for {}",
            index, groundComboSize, animationId, skill, playSpeed,
            DomainExpansionCastSupport.getJjcAnimation1(player), player.m_7755_().getString());
    }

    /**
     * Continue-skill states: nonzero {@code skill} with remainder 2 (or -98 for
     * negative values) modulo 100.
     */
    private static boolean isContinueSkill(double skill) {
        // Java % keeps the dividend's sign: 102 gives 2 (continue), -98 and -198 give -98
        // (continue), and -102 gives -2 (not continue).
        if (skill == 0.0) return false;
        double mod = skill % 100.0;
        return mod == 2.0 || mod == -98.0;
    }

    private static boolean isClientSuppressActive(Player player) {
        Long until = clientSuppressUntilTick.get(player.m_20148_());
        if (until == null) return false;
        // Expired entries are removed lazily here, together with their speed boost.
        if (player.m_9236_().m_46467_() >= until) {
            clientSuppressUntilTick.remove(player.m_20148_());
            clientPlaySpeedBoost.remove(player.m_20148_());
            return false;
        }
        return true;
    }

    private static boolean isWeakSkillOnly(LivingEntity entity) {
        double skill = entity.getPersistentData().m_128459_("skill");
        if (skill == 0.0) return false;
        double mod = skill % 100.0;
        // True only for nonzero multiples of 100, such as 100 or -200. Both 50 and 0 give false.
        if (mod != 0.0) return false;
        // Basic-attack routing slots only: nonzero multiples of 100
        return skill <= -100.0 || skill >= 100.0;
    }

    private static boolean isDomainContext(Player player) {
        // The casting check applies only when the level's m_5776_() holds.
        if (player.m_9236_().m_5776_() && DomainExpansionCastController.isCasting(player)) {
            return true;
        }

        double skill = player.getPersistentData().m_128459_("skill");
        // Only positive values with remainder 20 count, such as 120 or 220. Negative values never
        // match here.
        if (skill > 0.0 && skill % 100.0 == DomainExpansionCastController.DOMAIN_SELECT_SLOT) {
            return true;
        }

        // Both values must hold: select equal to 20 and a positive cnt3.
        return player.getPersistentData().m_128459_("select") == DomainExpansionCastController.DOMAIN_SELECT_SLOT
            && player.getPersistentData().m_128459_("cnt3") > 0.0;
    }

    private static void ensureEpicFightMode(Player player, PlayerPatch<?> patch) {
        // A player who was already in EpicFight mode is not recorded, so restorePlayerMode never
        // switches them back to vanilla.
        if (!patch.isEpicFightMode()) {
            restoreVanillaModePlayers.add(player.m_20148_());
            patch.toEpicFightMode(false);
        }
    }

    private static void restorePlayerMode(Player player) {
        // remove() returns false for players this class never switched, and it makes each switch
        // restore at most once.
        if (!restoreVanillaModePlayers.remove(player.m_20148_())) return;
        PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
        if (patch != null && patch.isEpicFightMode()) {
            patch.toVanillaMode(false);
        }
    }

    private static boolean isEpicFightLoaded() {
        Boolean cached = epicFightPresent;
        // Two threads may probe at once. Both store the same result, so the race only repeats the
        // probe.
        if (cached != null) return cached;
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
