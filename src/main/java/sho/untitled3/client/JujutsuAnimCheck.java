package sho.untitled3.client;

import com.mojang.logging.LogUtils;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

import sho.untitled3.compat.DomainExpansionCastController;

/**
 * Detects whether a player is currently playing a JJC/JJSK PlayerAnimator layer.
 */
public final class JujutsuAnimCheck {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both layer ids are checked, and either one being active counts as animating.
     */
    private static final ResourceLocation JJC_ANIM_LAYER =
        ResourceLocation.fromNamespaceAndPath("jujutsucraft", "player_animation");
    private static final ResourceLocation JJSK_ANIM_LAYER =
        ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "player_animation");

    /**
     * Number of frames after the raw layer last read active during which the player
     * still counts as animating, to bridge short gaps in the raw layer state.
     */
    private static final int STICKY_RAW_ACTIVE_GRACE_FRAMES = 3;

    /** Cached result of the PlayerAnimator presence check; null until first checked. */
    private static volatile Boolean playerAnimatorPresent;

    /** Client-frame counter, advanced once per {@link #tickRenderFrame} call. */
    private static long currentFrame;
    /** Last client-frame at which the raw layer was observed active, per player UUID. */
    private static final Map<UUID, Long> lastRawTrueFrame = new ConcurrentHashMap<>();

    private JujutsuAnimCheck() {}

    /**
     * Advance the render-frame counter. Must be called exactly once per client
     * render frame, before any {@link #isActive} calls for that frame — otherwise
     * multiple isActive calls within one frame would advance "frames since last
     * true" too quickly and the grace would be infinitesimal.
     */
    public static void tickRenderFrame() {
        currentFrame++;
    }

    public static boolean isActive(Player player) {
        if (player == null) return false;
        // Non-client dists return before any PlayerAnimator class is touched.
        if (FMLEnvironment.dist != Dist.CLIENT) return false;
        if (!(player instanceof AbstractClientPlayer clientPlayer)) return false;

        // Suppression returns before the latch is read or updated, so a recorded frame stays in
        // place while suppressed.
        if (DomainExpansionCastController.shouldSuppressJjcPlayerAnim(player)) return false;
        if (!isPlayerAnimatorLoaded()) return false;

        boolean rawActive = readRawLayerActive(clientPlayer);
        UUID id = player.m_20148_();
        if (rawActive) {
            // The frame is recorded before the grace test, so a raw true on this frame never
            // counts as sticky.
            lastRawTrueFrame.put(id, currentFrame);
        }
        Long lastTrue = lastRawTrueFrame.get(id);
        boolean sticky = !rawActive && lastTrue != null && (currentFrame - lastTrue) < STICKY_RAW_ACTIVE_GRACE_FRAMES;
        boolean effective = rawActive || sticky;
        if (!effective) {
            // Removing the entry once the grace lapses means the next raw true starts a fresh
            // window.
            lastRawTrueFrame.remove(id);
        }
        return effective;
    }

    /**
     * Reads raw layer activity without the sticky grace, the domain-cast
     * suppression or the dist check of {@link #isActive}.
     */
    public static boolean isRawLayerActive(AbstractClientPlayer player) {
        if (player == null) return false;
        if (!isPlayerAnimatorLoaded()) return false;
        return readRawLayerActive(player);
    }

    /**
     * Stops the JJC/JJSK PlayerAnimator layers on {@code player} by setting
     * their {@code ModifierLayer} animation to null, and drops the sticky-frame latch.
     */
    public static void stopLayer(AbstractClientPlayer player) {
        if (player == null) return;
        if (!isPlayerAnimatorLoaded()) return;
        try {
            stopLayer(player, JJC_ANIM_LAYER);
            stopLayer(player, JJSK_ANIM_LAYER);
            // Also drop the sticky-frame latch so a fresh jjk animation on the
            // next frame re-arms detection cleanly.
            clearStickyState(player);
        } catch (LinkageError ignored) {
            // A missing class at run time marks PlayerAnimator absent, and later calls return
            // early.
            playerAnimatorPresent = Boolean.FALSE;
        } catch (Throwable t) {
            LOGGER.debug("[jujutsuepic] stopLayer threw", t);
        }
    }

    /** Drop the sticky-frame latch for {@code player} so the next raw=true re-arms cleanly. */
    public static void clearStickyState(Player player) {
        if (player == null) return;
        lastRawTrueFrame.remove(player.m_20148_());
    }

    /**
     * A missing layer, or one that is not a ModifierLayer, is left untouched.
     */
    private static void stopLayer(AbstractClientPlayer player, ResourceLocation layerId) {
        IAnimation anim = PlayerAnimationAccess.getPlayerAssociatedData(player).get(layerId);
        if (!(anim instanceof ModifierLayer<?> layer)) return;
        layer.setAnimation(null);
    }

    private static boolean readRawLayerActive(AbstractClientPlayer player) {
        try {
            return isLayerActive(player, JJC_ANIM_LAYER) || isLayerActive(player, JJSK_ANIM_LAYER);
        } catch (LinkageError ignored) {
            // Class missing despite ModList.isLoaded claiming PlayerAnimator present.
            playerAnimatorPresent = Boolean.FALSE;
            return false;
        } catch (Throwable t) {
            LOGGER.debug("[jujutsuepic] readRawLayerActive threw", t);
            return false;
        }
    }

    private static boolean isLayerActive(AbstractClientPlayer player, ResourceLocation layerId) {
        IAnimation anim = PlayerAnimationAccess.getPlayerAssociatedData(player).get(layerId);
        // A missing layer fails the instanceof test and reads as inactive.
        return anim instanceof ModifierLayer<?> layer && layer.isActive();
    }

    private static boolean isPlayerAnimatorLoaded() {
        Boolean cached = playerAnimatorPresent;
        if (cached != null) return cached;
        boolean loaded;
        try {
            // The first answer is cached for the session, including a false from a call made
            // before the mod list exists.
            loaded = ModList.get() != null && ModList.get().isLoaded("playeranimator");
        } catch (Throwable ignored) {
            loaded = false;
        }
        playerAnimatorPresent = loaded;
        return loaded;
    }
}
