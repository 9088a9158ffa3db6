/*
 * Sends weak attack motion packets from a server-side player through JujutsuEpicNetwork. On the
 * client, it checks that the Epic Fight patch plays the motion, switches to Epic Fight mode, stops
 * the raw JJC layer and applies the speed boost. It also checks that the client tick ends the
 * window and restores vanilla mode. localPlayer installs a new level and player on the Minecraft
 * singleton for each test, and send addresses that player by entity id. Time moves only through
 * the level's game time, which starts at 500.
 */
package sho.untitled3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sho.untitled3.compat.JjcEpicfightBasicAttackBridge;
import sho.untitled3.network.JujutsuEpicNetwork;
import standin.host.ForgeHost;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;

/** Job 9: packet 1 on the client plays the motion, arms the 28-tick window; the client tick restores vanilla mode. */
class JjcEpicfightBasicAttackClientTest {
    /**
     * Built once for every test. Its id is the animation id the packets carry.
     */
    static AnimationManager.AnimationAccessor<AttackAnimation> motion;

    @BeforeAll
    static void load() {
        ForgeHost.load();
        // any clip file on the class path can back a test attack motion
        motion = new AnimationManager.AnimationBuilder("jujutsuepic")
                .nextAccessor("biped/skill/domain_expansion", a -> new AttackAnimation(0.1F, a, null));
    }

    // the local player in a fresh client level at tick 500, vanilla mode, its JJC layer playing
    static LocalPlayerPatch localPlayer() {
        ClientLevel level = new ClientLevel();
        // The motion arrives at game time 500, so with a 28-tick window, ticks 527 and 528 fall
        // one on each side of its end at 528.
        level.setGameTime(500);
        LocalPlayer player = new LocalPlayer(level);
        level.addEntity(player);
        Minecraft.m_91087_().f_91073_ = level;
        Minecraft.m_91087_().f_91074_ = player;
        // The JJC layer starts before the patch exists, so each test begins with a raw layer
        // playing that the packet must stop.
        SetupAnimationsProcedure.setAnimationClientside(player, "animation_100", true);
        return new LocalPlayerPatch(player);
    }

    static void send(int entityId, int animationId, float speed) {
        ServerPlayer server = new ServerPlayer(new ServerLevel());
        // Only this server player's entity id matters. An id that is not in the client level plays
        // nothing, as the last test shows.
        server.setId(entityId);
        JujutsuEpicNetwork.sendWeakAttackMotion(server, animationId, speed);
    }

    static boolean tickAt(LocalPlayerPatch patch, long tick) {
        // Setting the game time, then posting an END client tick, steps the client straight to the
        // chosen tick.
        patch.getOriginal().m_9236_().setGameTime(tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        return patch.isEpicFightMode();
    }

    static Object playing(LocalPlayerPatch patch) {
        // The animation the animator's player reports, or null when no packet played one.
        return patch.getAnimator().getPlayerFor(null).getRealAnimation();
    }

    @Test
    void packetPlaysMotionInEpicFightModeUntilWindowEnds() {
        LocalPlayerPatch patch = localPlayer();
        LocalPlayer player = patch.getOriginal();
        send(player.m_19879_(), motion.id(), 1.5F);
        assertEquals(motion, playing(patch));
        assertTrue(patch.isEpicFightMode());
        assertFalse(JujutsuAnimCheck.isRawLayerActive(player));
        // 1.5 is above one, so it is kept as the playback multiplier.
        assertEquals(1.5F, JjcEpicfightBasicAttackBridge.getPlaybackSpeedMultiplier(patch));
        // JJC restarts its layer inside the window: the tick stops it again
        SetupAnimationsProcedure.setAnimationClientside(player, "animation_100", true);
        // 527 is inside the window that started at 500, so Epic Fight mode stays and the restarted
        // layer is stopped again. At 528 the window has closed, so vanilla mode returns and the
        // multiplier falls back to 1.0.
        assertTrue(tickAt(patch, 527));
        assertFalse(JujutsuAnimCheck.isRawLayerActive(player));
        assertFalse(tickAt(patch, 528));
        assertEquals(1.0F, JjcEpicfightBasicAttackBridge.getPlaybackSpeedMultiplier(patch));
    }

    @Test
    void speedBoostKeptOnlyAboveOneAndPlayerAlreadyInEpicFightModeStays() {
        LocalPlayerPatch patch = localPlayer();
        int id = patch.getOriginal().m_19879_();
        patch.toEpicFightMode(false);
        send(id, motion.id(), 2.0F);
        assertEquals(2.0F, JjcEpicfightBasicAttackBridge.getPlaybackSpeedMultiplier(patch));
        // 0.5 is not above one, so the multiplier resets to 1.0 instead of slowing the motion.
        send(id, motion.id(), 0.5F);
        assertEquals(1.0F, JjcEpicfightBasicAttackBridge.getPlaybackSpeedMultiplier(patch));
        // The player was in Epic Fight mode before any packet, so even at 600, well past the
        // window, the tick leaves the mode on.
        assertTrue(tickAt(patch, 600));
    }

    @Test
    void unknownEntityOrAnimationPlaysNothing() {
        LocalPlayerPatch patch = localPlayer();
        // An id 100000 above the player's matches no entity here, and Integer.MAX_VALUE matches no
        // animation. Neither packet changes the animation, the mode or the raw layer.
        send(patch.getOriginal().m_19879_() + 100000, motion.id(), 1.5F);
        send(patch.getOriginal().m_19879_(), Integer.MAX_VALUE, 1.5F);
        assertNull(playing(patch));
        assertFalse(patch.isEpicFightMode());
        assertTrue(JujutsuAnimCheck.isRawLayerActive(patch.getOriginal()));
    }
}
