/*
 * Applies the bridge's weak-attack state on the client. A repeated check keeps Epic Fight mode on
 * and the JJC animation layer stopped while suppression lasts, and restores the player once it
 * ends. Network messages start an Epic Fight animation on a given entity. Both paths first require
 * the bridge to report Epic Fight as loaded, and both turn a LinkageError into
 * markEpicFightMissing, so absent Epic Fight classes set a flag instead of propagating. tickClient
 * is called at both tick end and frame end, so each branch runs many times in a row.
 */
package sho.untitled3.client;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;

import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Client side of the weak-attack bridge: plays the Epic Fight motion and suppresses the JJC animation layer.
 */
@OnlyIn(Dist.CLIENT)
public final class JjcEpicfightBasicAttackClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    private JjcEpicfightBasicAttackClient() {}

    public static void tickClient(Player player) {
        if (player == null || !JjcEpicfightBasicAttackBridge.isEpicFightLoadedPublic()) {
            return;
        }
        try {
            PlayerPatch<?> patch = EpicFightCapabilities.getPlayerPatch(player);
            if (patch == null) {
                return;
            }
            // The else branch runs on every call without suppression, so the speed boost is
            // cleared and the mode restored repeatedly, not only once when suppression ends.
            if (JjcEpicfightBasicAttackBridge.shouldSuppressJjcPlayerAnim(player)) {
                JjcEpicfightBasicAttackBridge.ensureEpicFightModePublic(player, patch);
                // The layer calls need an AbstractClientPlayer; any other Player gets only the
                // mode change.
                if (player instanceof AbstractClientPlayer clientPlayer) {
                    JujutsuAnimCheck.stopLayer(clientPlayer);
                    JujutsuAnimCheck.clearStickyState(clientPlayer);
                }
            } else {
                JjcEpicfightBasicAttackBridge.clearClientPlaySpeedBoost(player.m_20148_());
                JjcEpicfightBasicAttackBridge.restorePlayerModePublic(player);
            }
        } catch (LinkageError e) {
            JjcEpicfightBasicAttackBridge.markEpicFightMissing();
        } catch (Throwable t) {
            // Other failures are logged at debug level only, because this path repeats every tick
            // and every frame.
            LOGGER.debug("[jujutsuepic] weak-attack client tick failed", t);
        }
    }

    /**
     * Plays an Epic Fight animation received from the network on the given entity.
     *
     * @param playSpeed speed passed on to the client-side suppression
     */
    public static void playMotionFromNetwork(int entityId, int animationId, float playSpeed) {
        if (!JjcEpicfightBasicAttackBridge.isEpicFightLoadedPublic()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        // An id that resolves to no entity, or to one that is not living, drops the message
        // without logging; only a missing patch or an unknown animation id is logged.
        Entity target = minecraft.f_91073_.m_6815_(entityId);
        if (!(target instanceof LivingEntity living)) {
            return;
        }
        try {
            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
            if (patch == null) {
                LOGGER.warn("[jujutsuepic] No EF patch for entity {} — weak-attack motion skipped", entityId);
                return;
            }
            // byId maps the numeric id received from the network to an animation accessor; null
            // means no match, and the motion is skipped.
            AnimationManager.AnimationAccessor<? extends StaticAnimation> anim = AnimationManager.byId(animationId);
            if (anim == null) {
                LOGGER.warn("[jujutsuepic] Unknown EF anim id {} for weak attack", animationId);
                return;
            }
            // Suppression is armed, the mode set and the JJC animation layer stopped before the
            // animation starts, so the motion never begins under the JJC animation layer.
            JjcEpicfightBasicAttackBridge.armClientSuppress(living, playSpeed);
            if (living instanceof Player player && patch instanceof PlayerPatch<?> playerPatch) {
                JjcEpicfightBasicAttackBridge.ensureEpicFightModePublic(player, playerPatch);
            }
            if (living instanceof AbstractClientPlayer clientPlayer) {
                JujutsuAnimCheck.stopLayer(clientPlayer);
                JujutsuAnimCheck.clearStickyState(clientPlayer);
            }
            // playSpeed never reaches this call; it is used only by armClientSuppress and the log
            // line.
            patch.playAnimationInClientSide(anim, 0F);
            LOGGER.info(
                "[jujutsuepic] Weak-attack EF motion {} speed={}x on {}",
                animationId,
                playSpeed,
                living.m_7755_().getString());
        } catch (LinkageError e) {
            JjcEpicfightBasicAttackBridge.markEpicFightMissing();
        } catch (Throwable t) {
            LOGGER.warn("[jujutsuepic] Client weak-attack EF play failed", t);
        }
    }
}
