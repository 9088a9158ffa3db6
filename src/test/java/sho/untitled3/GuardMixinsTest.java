/*
 * Exercises four guards: the key-press handlers of KeyAMessage and KeyStartTechniqueMessage,
 * SimpleChannel.sendToServer, concurrent registration in PlayerAnimationFactory.FactoryHolder, and
 * the missing-animation warning in AnimationProcessor. Each test builds its own objects. The send
 * and log tests, however, change shared state: the Minecraft singleton's connection, player and
 * level, System.out and System.err, and the processor's static seen set. They restore these in
 * finally blocks.
 */
package sho.untitled3;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import net.mcreator.jujutsucraft.network.KeyAMessage;
import net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import standin.host.ForgeHost;

/** Jobs 19-22: the guard mixins. */
class GuardMixinsTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    // Job 19
    @Test
    void keyMessagesSkipMissingPlayerOrLevelAndRunWithOne() {
        // A player with a null level covers the second guard, and a null player covers the first.
        Player noLevel = new Player((Level) null);
        assertDoesNotThrow(() -> {
            KeyAMessage.pressAction(null, 0, 0);
            KeyAMessage.pressAction(noLevel, 0, 0);
            KeyStartTechniqueMessage.pressAction(null, 0, 0);
            KeyStartTechniqueMessage.pressAction(noLevel, 0, 0);
        });
        // The no-level player's persistent data stays an empty compound, so the handlers returned
        // before writing anything.
        assertEquals("{}", noLevel.getPersistentData().toString());

        ServerPlayer player = new ServerPlayer(new ServerLevel());
        KeyAMessage.pressAction(player, 0, 0);
        assertTrue(player.getPersistentData().m_128471_("PRESS_A"));
        KeyStartTechniqueMessage.pressAction(player, 0, 0);
        assertTrue(player.getPersistentData().m_128471_("PRESS_Z"));
        // Passing 1 instead of 0 as the first argument sets PRESS_Z back to false, so the stored
        // value follows that argument.
        KeyStartTechniqueMessage.pressAction(player, 1, 0);
        assertFalse(player.getPersistentData().m_128471_("PRESS_Z"));
    }

    // Job 20: the mod sends nothing to the server, so the test registers its own server-bound message.
    @Test
    void sendToServerNeedsConnectionPlayerAndLevel() {
        // Both sides accept only protocol version 1, the version this channel advertises.
        SimpleChannel channel = NetworkRegistry.ChannelBuilder.named(ResourceLocation.parse("jujutsuepic:guard_test"))
                .networkProtocolVersion(() -> "1").clientAcceptedVersions("1"::equals)
                .serverAcceptedVersions("1"::equals).simpleChannel();
        List<String> got = new ArrayList<>();
        // Message id 0 runs client to server. The consumer records the value with the direction it
        // arrived on, so got shows which sends were delivered and how.
        channel.messageBuilder(Integer.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, buf) -> buf.m_130130_(m)).decoder(FriendlyByteBuf::m_130242_)
                .consumerMainThread((m, ctx) -> got.add(m + " " + ctx.get().getDirection())).add();
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level);
        ClientPacketListener connection = new ClientPacketListener();
        try {
            // Each of the three sends below lacks exactly one item: first the connection, then the
            // player, then the level.
            mc.connection = null; mc.f_91074_ = player; mc.f_91073_ = level;
            channel.sendToServer(1);
            mc.connection = connection; mc.f_91074_ = null;
            channel.sendToServer(2);
            mc.f_91074_ = player; mc.f_91073_ = null;
            channel.sendToServer(3);
            // All three partial states were dropped without throwing, and none reached the
            // consumer.
            assertEquals(List.of(), got);
            mc.f_91073_ = level;
            // Only with connection, player and level all present does message 4 arrive, tagged
            // PLAY_TO_SERVER.
            channel.sendToServer(4);
            assertEquals(List.of("4 PLAY_TO_SERVER"), got);
        } finally {
            // The connection is cleared even when an assert fails, so later tests on the shared
            // Minecraft instance do not send through it.
            mc.connection = null;
        }
    }

    // Job 21
    @Test
    void concurrentFactoryRegistrationKeepsEveryFactory() throws Exception {
        PlayerAnimationFactory.FactoryHolder holder = new PlayerAnimationFactory.FactoryHolder();
        // The indexes 0 to 249999 repeat in every thread. An expected size of 4 * 250000 = 1000000
        // therefore also shows that duplicate id and index pairs are all kept.
        int threads = 4, each = 250000;
        ResourceLocation id = ResourceLocation.parse("jujutsuepic:factory_test");
        // The latch holds every worker at await until all are submitted, so their loops overlap
        // rather than run one after another.
        CountDownLatch start = new CountDownLatch(1);
        ExecutorService pool = Executors.newFixedThreadPool(threads);
        try {
            List<Future<?>> done = new ArrayList<>();
            for (int t = 0; t < threads; t++) {
                done.add(pool.submit(() -> {
                    start.await();
                    for (int i = 0; i < each; i++) {
                        holder.registerFactory(id, i, p -> null);
                    }
                    return null;
                }));
            }
            start.countDown();
            for (Future<?> f : done) {
                // get rethrows any worker exception, so a failure shows up as an error rather than
                // only as a short count.
                f.get();
            }
        } finally {
            pool.shutdown();
        }
        assertEquals(threads * each, holder.size());
    }

    // Job 22
    @Test
    void missingAnimationLoggedOncePerMessageUpTo512() throws Exception {
        // The dedup set is the static field JUJUTSUEPIC$SEEN. It is read by reflection and cleared
        // so that names seen by earlier runs cannot hide this test's first warnings.
        Field field = AnimationProcessor.class.getDeclaredField("JUJUTSUEPIC$SEEN");
        field.setAccessible(true);
        Set<?> seen = (Set<?>) field.get(null);
        seen.clear();
        // Only idle is known to this processor, so every other name counts as missing.
        AnimationProcessor<GeoAnimatable> processor = new AnimationProcessor<>(Set.of("idle"));
        GeoAnimatable animatable = new GeoAnimatable() {
        };
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
        try {
            // Both streams are captured with autoflush, so the checks see every line written
            // inside the try.
            System.setOut(new PrintStream(outBytes, true));
            System.setErr(new PrintStream(errBytes, true));
            // The missing cast is dropped from the queue and idle is kept.
            assertEquals(List.of("idle"), List.copyOf(processor.buildAnimationQueue(animatable, List.of("idle", "cast"))));
            processor.buildAnimationQueue(animatable, List.of("cast", "cast"));
            // Splitting on the message and subtracting one counts occurrences: one warning gives
            // two pieces, so 2 - 1 = 1. That holds even though cast was requested three times over
            // the two calls.
            assertEquals(1, errBytes.toString().split("Unable to find animation: cast", -1).length - 1);
            // With cast already in the set, 511 of these 520 names, missing_0 through missing_510,
            // can be logged before the set reaches 512.
            for (int i = 0; i < 520; i++) {
                processor.buildAnimationQueue(animatable, List.of("missing_" + i));
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
            // The set is emptied again so the entries left here do not silence warnings in other
            // tests.
            seen.clear();
        }
        String log = errBytes.toString();
        assertEquals("", outBytes.toString());
        // The log carries the WARN level and missing_510, the last name under the cap. The whole
        // log text is the failure message.
        assertTrue(log.contains("WARN") && log.contains("missing_510 "), log);
        assertFalse(log.contains("missing_511 "));
        // 512 is cast plus the 511 names missing_0 through missing_510.
        assertEquals(512, log.lines().filter(l -> l.contains("Unable to find animation")).count());
    }
}
