/*
 * Runs DomainExpansionCastController and the domain expansion clips end to end. Players press and
 * release JujutsuCraft's technique key. NPCs get persistent-data counters, slowness, animation_1
 * attribute values and Gecko animation names. Each frame call sets the level's game time and posts
 * an END render tick, and the tests read the outcome after it. The outcome is the clip the
 * entity's Epic Fight animator plays and whether isCasting is true. Before each test the client
 * level is replaced, the local player cleared, the key released and the map's
 * DomainExpansionRadius set to 22.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sho.untitled3.compat.DomainExpansionCastController.isCasting;
import static sho.untitled3.compat.JujutsuEpicAnimations.*;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import net.mcreator.jujutsucraft.entity.JujutsuNpcEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModKeyMappings;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyReleasedProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

class DomainExpansionCastTest {
    private ClientLevel level;

    @BeforeEach
    void client() {
        ForgeHost.load();
        level = new ClientLevel();
        // The new level becomes the Minecraft instance's level, so this test's entities and game
        // times are the only ones the frames see.
        Minecraft.m_91087_().f_91073_ = level;
        Minecraft.m_91087_().f_91074_ = null;
        JujutsucraftModKeyMappings.KEY_START_TECHNIQUE.setDown(false);
        // 22 is the baseline radius. The barrier test changes it mid-test to move the stop count.
        JujutsucraftModVariables.MapVariables.get(null).DomainExpansionRadius = 22;
    }

    // Job 2
    @Test
    void registryEventBuildsClipsResolvedByTechniqueThatHoldTheirPose() {
        // Technique ids 2, 5, 12 and 38 resolve to their own clips, and 6 resolves to the generic
        // DOMAIN_EXPANSION.
        assertSame(GOJO_UNLIMITED_VOID_DOMAIN, DomainExpansionMotionRegistry.resolve(2));
        assertSame(OKKOTSU_YUTA_DOMAIN, DomainExpansionMotionRegistry.resolve(5));
        assertSame(ISHIGORI_RYU_DOMAIN, DomainExpansionMotionRegistry.resolve(12));
        assertSame(URO_TAKAKO_DOMAIN, DomainExpansionMotionRegistry.resolve(38));
        assertSame(DOMAIN_EXPANSION, DomainExpansionMotionRegistry.resolve(6));
        // Once elapsed reaches the hold point, the modifier sets both values to it. That point is
        // 0.25 for GOJO_UNLIMITED_VOID_DOMAIN, so (0.2, 0.3) becomes (0.25, 0.25), and 0.2 for
        // DOMAIN_EXPANSION. Pairs below the hold point pass through unchanged.
        assertEquals(List.of(0.25F, 0.25F), hold(GOJO_UNLIMITED_VOID_DOMAIN.get(), 0.2F, 0.3F));
        assertEquals(List.of(0.1F, 0.24F), hold(GOJO_UNLIMITED_VOID_DOMAIN.get(), 0.1F, 0.24F));
        assertEquals(List.of(0.2F, 0.2F), hold(DOMAIN_EXPANSION.get(), 0.1F, 0.2F));
        assertEquals(List.of(0.1F, 0.19F), hold(DOMAIN_EXPANSION.get(), 0.1F, 0.19F));
    }

    // Job 3
    @Test
    void keyPressCastsTechniqueClipInEpicFightModeAndReleaseStopsFiveTicksLater() {
        // Technique 2 resolves to GOJO_UNLIMITED_VOID_DOMAIN. Pressing at time 100 starts that
        // clip and turns Epic Fight mode on.
        LocalPlayer p = player(2);
        LocalPlayerPatch patch = (LocalPlayerPatch) EpicFightCapabilities.getPlayerPatch(p);
        frame(100);
        press(p);
        assertSame(GOJO_UNLIMITED_VOID_DOMAIN, playing(p));
        assertTrue(patch.isEpicFightMode());
        KeyStartTechniqueOnKeyReleasedProcedure.execute(p);
        // The release happens at time 100. The clip survives the frame at 104 and stops at 105,
        // and Epic Fight mode goes back to the off state it had before the press.
        frame(104);
        assertSame(GOJO_UNLIMITED_VOID_DOMAIN, playing(p));
        frame(105);
        assertNull(playing(p));
        assertFalse(isCasting(p));
        assertFalse(patch.isEpicFightMode());
    }

    /**
     * Resolution order: persistent select 12 gives ISHIGORI_RYU_DOMAIN; failing that, skill 3820
     * gives URO_TAKAKO_DOMAIN; failing that, player variables with SecondTechnique use
     * PlayerCurseTechnique2, here 5. A player whose PlayerSelectCurseTechnique is 3 instead of 20
     * plays nothing.
     */
    @Test
    void clipFollowsSelectThenSkillThenPlayerVariables() {
        LocalPlayer bySelect = player(2), bySkill = player(2), bySecond = player(2), notSlot = player(2);
        put(bySelect, "select", 12.0);
        put(bySkill, "skill", 3820);
        var vars = bySecond.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        vars.SecondTechnique = true;
        vars.PlayerCurseTechnique2 = 5;
        notSlot.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerSelectCurseTechnique = 3;
        for (LocalPlayer p : new LocalPlayer[]{bySelect, bySkill, bySecond, notSlot}) {
            press(p);
        }
        assertSame(ISHIGORI_RYU_DOMAIN, playing(bySelect));
        assertSame(URO_TAKAKO_DOMAIN, playing(bySkill));
        assertSame(OKKOTSU_YUTA_DOMAIN, playing(bySecond));
        assertNull(playing(notSlot));
    }

    /**
     * held keeps casting although its skill drops to 0, because the key is never released. reset,
     * with skill 0 and the key released, stops at the next frame and leaves Epic Fight mode.
     * failed was in Epic Fight mode before the press and stays in it after its cast stops.
     */
    @Test
    void castStopsOnSkillResetCompleteBarrierAndFailedAndKeepsPriorEpicFightMode() {
        frame(300);
        LocalPlayer held = player(2), reset = player(2), barrier = player(2), failed = player(2);
        EpicFightCapabilities.getPlayerPatch(failed).toEpicFightMode(false);
        for (LocalPlayer p : new LocalPlayer[]{held, reset, barrier, failed}) {
            press(p);
        }
        put(held, "skill", 0);
        put(reset, "skill", 0);
        KeyStartTechniqueOnKeyReleasedProcedure.execute(reset);
        // Radius 30 gives a stop count of 61, by the same rule under which 10 gives 21. So
        // barrier, in the barrier phase with cnt3 20 and slowness 9, keeps casting at cnt1 60 and
        // stops at 61.
        JujutsucraftModVariables.MapVariables.get(null).DomainExpansionRadius = 30;
        put(barrier, "cnt3", 20);
        put(barrier, "cnt1", 60);
        slow(barrier, 9);
        frame(300);
        assertFalse(isCasting(reset));
        assertFalse(EpicFightCapabilities.getPlayerPatch(reset).isEpicFightMode());
        assertTrue(isCasting(held));
        assertTrue(isCasting(barrier));
        assertTrue(isCasting(failed));
        put(barrier, "cnt1", 61);
        // The Failed flag in persistent data ends the cast and clears the clip at the next frame.
        failed.getPersistentData().m_128379_("Failed", true);
        frame(301);
        assertFalse(isCasting(barrier));
        assertFalse(isCasting(failed));
        assertNull(playing(failed));
        assertTrue(EpicFightCapabilities.getPlayerPatch(failed).isEpicFightMode());
        // radius 10 gives 21, raised to 34
        LocalPlayer small = player(2);
        press(small);
        JujutsucraftModVariables.MapVariables.get(null).DomainExpansionRadius = 10;
        put(small, "cnt3", 20);
        // 33 is below the raised count of 34, so the cast goes on; 34 stops it.
        put(small, "cnt1", 33);
        slow(small, 9);
        frame(302);
        assertTrue(isCasting(small));
        put(small, "cnt1", 34);
        frame(303);
        assertFalse(isCasting(small));
    }

    // Job 4
    @Test
    void removingStrongSlownessInBarrierPhaseStopsCast() {
        // Removing slowness ends the cast only for barrier, which has amplifier 9 and cnt3 20.
        // weak, with amplifier 8, and charging, reset to cnt3 10, keep casting.
        LocalPlayer barrier = player(2), weak = player(2), charging = player(2);
        for (LocalPlayer p : new LocalPlayer[]{barrier, weak, charging}) {
            press(p);
            put(p, "cnt3", 20);
            put(p, "cnt1", 5);
            slow(p, p == weak ? 8 : 9);
        }
        put(charging, "cnt3", 10);
        put(charging, "cnt1", 0);
        for (LocalPlayer p : new LocalPlayer[]{barrier, weak, charging}) {
            assertTrue(p.removeEffect(MobEffects.f_19597_));
        }
        assertFalse(isCasting(barrier));
        assertNull(playing(barrier));
        assertTrue(isCasting(weak));
        assertTrue(isCasting(charging));
    }

    // Job 5
    @Test
    void serverPlayAnimationSendsTechniqueThatOverridesClientResolution() {
        // The server entity's skill 1220 reaches the client twin matched by network id. The twin
        // then plays ISHIGORI_RYU_DOMAIN although it has no skill value of its own.
        ServerLevel server = new ServerLevel();
        LivingEntity onServer = npc("gojo_satoru", server);
        put(onServer, "skill", 1220);
        LivingEntity onClient = twin(onServer);
        PlayAnimationProcedure.execute(server, onServer);
        assertSame(ISHIGORI_RYU_DOMAIN, playing(onClient));
    }

    /**
     * A select value alone sends nothing. After slowness 9 is added, the same call sends technique
     * 5 and the client plays OKKOTSU_YUTA_DOMAIN.
     */
    @Test
    void serverSignalNeedsSelectWithCounterOrRestraint() {
        ServerLevel server = new ServerLevel();
        LivingEntity idle = npc("jogo", server), client = twin(idle);
        put(idle, "select", 5);
        PlayAnimationProcedure.execute(server, idle);
        assertNull(playing(client));
        slow(idle, 9);
        PlayAnimationProcedure.execute(server, idle);
        assertSame(OKKOTSU_YUTA_DOMAIN, playing(client));
    }

    // Job 6
    @Test
    void clientPollStartsOnGeckoSignalStopsThirtyTicksAfterItEndsThenCoolsDown() {
        // The Gecko name domain_expansion1 starts the clip at the next frame. After the name is
        // cleared at 201, the cast lasts through 230 and stops at 231. The same name set again is
        // ignored at 270 and picked up at 271, forty ticks after the stop.
        JujutsuNpcEntity e = npc("okkotsu_yuta", level);
        e.setAnimation("domain_expansion1");
        frame(200);
        assertSame(OKKOTSU_YUTA_DOMAIN, playing(e));
        e.setAnimation("");
        frame(201);
        frame(230);
        assertTrue(isCasting(e));
        frame(231);
        assertNull(playing(e));
        e.setAnimation("domain_expansion1");
        frame(270);
        assertFalse(isCasting(e));
        frame(271);
        assertSame(OKKOTSU_YUTA_DOMAIN, playing(e));
    }

    /**
     * animation_1 520 starts OKKOTSU_YUTA_DOMAIN, the clip technique 5 resolves to. The slot value
     * 20 starts the generic clip only with slowness 9. 220, 20 without slowness, and 520 with the
     * domain_expansion effect already active all start nothing.
     */
    @Test
    void startingSignalsAndStartAnimationDamage() {
        LivingEntity encoded = npc("jogo", level), excluded220 = npc("jogo", level), slotOnly = npc("jogo", level),
                slotRestrained = npc("jogo", level), withEffect = npc("jogo", level);
        animation1(encoded, 520);
        animation1(excluded220, 220);
        animation1(slotOnly, 20);
        animation1(slotRestrained, 20);
        slow(slotRestrained, 9);
        animation1(withEffect, 520);
        withEffect.addEffect(new MobEffectInstance(ForgeRegistries.MOB_EFFECTS.getValue(rl("domain_expansion")), 100, 0));
        frame(400);
        assertSame(OKKOTSU_YUTA_DOMAIN, playing(encoded));
        assertSame(DOMAIN_EXPANSION, playing(slotRestrained));
        assertNull(playing(excluded220));
        assertNull(playing(slotOnly));
        assertNull(playing(withEffect));

        // start_animation damage: a domain entity starts and JJC's handler is skipped; others reach it
        JujutsuNpcEntity hit = npc("sukuna", level), plain = npc("sukuna", level);
        animation1(hit, 620);
        animation1(plain, 105);
        // A damage source of type start_animation is posted as an attack. The entity with 620
        // starts the generic clip and has its Gecko animation cleared. The entity with 105 ends up
        // with animation_105 and plays no clip.
        DamageSource start = new DamageSource(ResourceKey.m_135785_(Registries.f_268580_, rl("start_animation")));
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(hit, start));
        MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(plain, start));
        assertSame(DOMAIN_EXPANSION, playing(hit));
        assertEquals("", hit.getAnimation());
        assertEquals("animation_105", plain.getAnimation());
        assertNull(playing(plain));
    }

    /**
     * After the server signal and a frame, the client entity is removed. The next frame must drop
     * its UUID from every static Map key set or Collection in the controller. Once re-added, the
     * entity resolves GOJO_UNLIMITED_VOID_DOMAIN again instead of the ISHIGORI_RYU_DOMAIN the
     * server sent earlier.
     */
    @Test
    void entitiesGoneFromClientLevelAreCleanedOutOfEveryMap() throws Exception {
        ServerLevel server = new ServerLevel();
        LivingEntity onServer = npc("gojo_satoru", server);
        put(onServer, "skill", 1220);
        JujutsuNpcEntity e = (JujutsuNpcEntity) twin(onServer);
        PlayAnimationProcedure.execute(server, onServer);
        e.setAnimation("");
        frame(500);
        e.m_146870_();
        frame(501);
        for (Field f : DomainExpansionCastController.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object v = f.get(null);
            // Only Map and Collection fields can fail this check; fields of any other type pass.
            assertFalse(v instanceof Map<?, ?> m && m.containsKey(e.m_20148_()) || v instanceof Collection<?> c && c.contains(e.m_20148_()), f.getName());
        }
        // back in the level, it resolves its own technique again
        level.addEntity(e);
        e.setAnimation("domain_expansion1");
        frame(502);
        assertSame(GOJO_UNLIMITED_VOID_DOMAIN, playing(e));
    }

    private static List<Float> hold(StaticAnimation clip, float prev, float elapsed) {
        assertTrue(clip instanceof DomainExpansionCastAnimation);
        // The modifier is called with null and 1.0F as its middle arguments, and the pair returned
        // is the adjusted previous and current elapsed times.
        Pair<Float, Float> p = clip.getProperty(AnimationProperty.StaticAnimationProperty.ELAPSED_TIME_MODIFIER).get()
                .modify(clip, null, 1.0F, prev, elapsed);
        return List.of(p.getFirst(), p.getSecond());
    }

    private LocalPlayer player(double technique) {
        LocalPlayer p = new LocalPlayer(level);
        level.addEntity(p);
        new LocalPlayerPatch(p);
        var vars = new JujutsucraftModVariables.PlayerVariables();
        // The notSlot case shows that 20 is the selected slot a key press casts from; technique
        // then picks the clip.
        vars.PlayerSelectCurseTechnique = 20;
        vars.PlayerCurseTechnique = technique;
        p.setCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        return p;
    }

    private static void press(LocalPlayer p) {
        KeyStartTechniqueOnKeyPressedProcedure.execute(p.m_9236_(), 0, 0, 0, p);
    }

    private static JujutsuNpcEntity npc(String path, Level level) {
        JujutsuNpcEntity e = (JujutsuNpcEntity) ForgeRegistries.ENTITY_TYPES.getValue(rl(path)).m_20615_(level);
        // Only on a client level is the entity added and given an Epic Fight patch. Server-side
        // entities stay bare for the server procedure.
        if (level.m_5776_()) {
            level.addEntity(e);
            new LivingEntityPatch<>(e);
        }
        return e;
    }

    // the client's copy of a server entity: same type and network id
    private LivingEntity twin(LivingEntity onServer) {
        LivingEntity e = npc(ForgeRegistries.ENTITY_TYPES.getKey(onServer.m_6095_()).m_135815_(), level);
        // The client copy takes the server entity's m_19879_ value as its id, so the server
        // procedure's message finds this copy.
        e.setId(onServer.m_19879_());
        return e;
    }

    private static void put(Entity e, String key, double value) {
        e.getPersistentData().putDouble(key, value);
    }

    private static void slow(LivingEntity e, int amplifier) {
        e.addEffect(new MobEffectInstance(MobEffects.f_19597_, 100, amplifier));
    }

    private static void animation1(LivingEntity e, double value) {
        // Sets the base value of jujutsucraft:animation_1, which the start tests read.
        e.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(rl("animation_1"))).setBaseValue(value);
    }

    private void frame(long time) {
        // The game time is set before the END render tick is posted, so the controller sees the
        // new time during this frame.
        level.setGameTime(time);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }

    private static Object playing(Entity e) {
        // getRealAnimation is null when nothing plays, which the assertNull checks rely on.
        return EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class).getAnimator().getPlayerFor(null).getRealAnimation();
    }

    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("jujutsucraft", path);
    }
}
