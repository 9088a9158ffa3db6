/*
 * Drives JJC's PlayAnimationProcedure and the bridge's onWeakAttackProcedureReturn on a server
 * player, then reads which Epic Fight attack motion its client twin plays. rig gives the player an
 * item whose capability holds the ground combo, the mount combo and the mounted flag, and pairs it
 * with a client player of the same entity id. state writes the persistent values and the
 * animation_1 attribute. click and edge point Minecraft's client level at the twin, clear its
 * animator and set the game time before each call, so a null result means no motion arrived.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** Job 8: JJC's PlayAnimationProcedure (HEAD) on a server player plays the next Epic Fight combo motion. */
class JjcEpicfightBasicAttackBridgeTest {
    /**
     * Five attack accessors built once in load; cases take sublists of two to five of them as
     * ground combos, and M.get(4) serves as the mount motion.
     */
    static final List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> M = new ArrayList<>();

    record Rig(ServerPlayer server, ServerPlayerPatch patch, AbstractClientPlayerPatch<?> client) {}

    /**
     * A rideable jumping vehicle whose m_7132_ answer is fixed in the constructor, so the mount
     * case can compare a vehicle answering false with one answering true.
     */
    static class Horse extends LivingEntity implements PlayerRideableJumping {
        final boolean canJump;

        Horse(Level level, boolean canJump) {
            super(EntityType.f_20501_, level);
            this.canJump = canJump;
        }

        @Override
        public boolean m_7132_() {
            return canJump;
        }
    }

    @BeforeAll
    static void load() {
        ForgeHost.load();
        // any clip file on the class path can back a test attack motion
        AnimationManager.AnimationBuilder builder = new AnimationManager.AnimationBuilder("jujutsuepic");
        for (int i = 0; i < 5; i++) {
            // All five load the same clip path, so the assertions depend on which accessor is
            // picked, not on what the clip contains.
            M.add(builder.<AttackAnimation>nextAccessor("biped/skill/domain_expansion", a -> new AttackAnimation(0.1F, a, null)));
        }
    }

    // a server player holding an item with these motions, and its client twin (same entity id)
    static Rig rig(List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo,
            List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> mount, boolean onHorse) {
        ServerPlayer player = new ServerPlayer(new ServerLevel());
        Item item = new Item();
        EpicFightCapabilities.setItemCapability(item, new CapabilityItem(combo, mount, onHorse));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
        ClientLevel clientLevel = new ClientLevel();
        AbstractClientPlayer twin = new AbstractClientPlayer(clientLevel);
        // The twin takes the server player's entity id and goes into the client level that click
        // and edge install as Minecraft's current level.
        twin.setId(player.m_19879_());
        clientLevel.addEntity(twin);
        return new Rig(player, new ServerPlayerPatch(player), new AbstractClientPlayerPatch<>(twin));
    }

    static void state(Rig r, double skill, double anim1, double select, double cnt3) {
        r.server.getPersistentData().putDouble("skill", skill);
        r.server.getPersistentData().putDouble("select", select);
        r.server.getPersistentData().putDouble("cnt3", cnt3);
        r.server.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "animation_1")))
                .setBaseValue(anim1);
    }

    // one weak click through JJC's procedure at this tick: the motion the client twin plays, or null
    static Object click(Rig r, long tick) {
        // Each rig has its own client level, so the current level is repointed before every call.
        Minecraft.m_91087_().f_91073_ = (ClientLevel) r.client.getOriginal().m_9236_();
        // Clearing the animator first keeps a motion from an earlier click from being read back.
        r.client.getAnimator().playAnimation(null, 0F);
        r.server.m_9236_().setGameTime(tick);
        PlayAnimationProcedure.execute(r.server.m_9236_(), r.server);
        return r.client.getAnimator().getPlayerFor(null).getRealAnimation();
    }

    static Object edge(Rig r, double anim1, long tick) {
        // Zeroes skill, select and cnt3, sets only animation_1, then calls the bridge directly
        // instead of going through PlayAnimationProcedure.
        state(r, 0, anim1, 0, 0);
        Minecraft.m_91087_().f_91073_ = (ClientLevel) r.client.getOriginal().m_9236_();
        r.client.getAnimator().playAnimation(null, 0F);
        r.server.m_9236_().setGameTime(tick);
        JjcEpicfightBasicAttackBridge.onWeakAttackProcedureReturn(r.server);
        return r.client.getAnimator().getPlayerFor(null).getRealAnimation();
    }

    static Integer counter(Rig r) {
        return r.patch.getSkill(SkillSlots.BASIC_ATTACK).getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER.get());
    }

    @Test
    void weakClickPlaysNextGroundComboMotionOnClient() {
        Rig r = rig(M.subList(0, 4), null, false);
        state(r, 100, 0, 0, 0);
        // With four ground motions, clicks at ticks 10, 20 and 30 must play M0, M1, then M0 again,
        // leaving the counter at 1.
        assertEquals(Arrays.asList(M.get(0), M.get(1), M.get(0)), Arrays.asList(click(r, 10), click(r, 20), click(r, 30)));
        assertEquals(1, counter(r));
        assertTrue(r.patch.isEpicFightMode());
        assertEquals(1.0F, JjcEpicfightBasicAttackBridge.getPlaybackSpeedMultiplier(r.client));
    }

    @Test
    void comboWrapsOverGroundSizeAndRestartsAfterFortyIdleTicks() {
        Rig two = rig(M.subList(0, 2), null, false);
        state(two, 100, 0, 0, 0);
        // Two motions give M0, M1, M0; three give M0 twice, with the counter back at 0.
        assertEquals(Arrays.asList(M.get(0), M.get(1), M.get(0)), Arrays.asList(click(two, 1), click(two, 2), click(two, 3)));
        Rig three = rig(M.subList(0, 3), null, false);
        state(three, 100, 0, 0, 0);
        assertEquals(Arrays.asList(M.get(0), M.get(0)), Arrays.asList(click(three, 1), click(three, 2)));
        assertEquals(0, counter(three));
        Rig five = rig(M, null, false);
        state(five, 100, 0, 0, 0);
        // With five motions a 40-tick gap (100 to 140) continues to M1, while a 41-tick gap (140
        // to 181) restarts at M0.
        assertEquals(Arrays.asList(M.get(0), M.get(1), M.get(0)), Arrays.asList(click(five, 100), click(five, 140), click(five, 181)));
        assertEquals(1, counter(five));
    }

    @Test
    void mountedPlayerPlaysMountComboOnlyOnJumpingRideableVehicleThatAllowsIt() {
        Rig r = rig(M.subList(0, 2), List.of(M.get(4)), true);
        state(r, 100, 0, 0, 0);
        // A plain LivingEntity vehicle and a Horse answering false both yield null; only a Horse
        // answering true plays the mount motion M.get(4).
        r.server.startRiding(new LivingEntity(EntityType.f_20501_, r.server.m_9236_()));
        assertNull(click(r, 1));
        r.server.startRiding(new Horse(r.server.m_9236_(), false));
        assertNull(click(r, 2));
        r.server.startRiding(new Horse(r.server.m_9236_(), true));
        assertEquals(M.get(4), click(r, 3));
        // With the capability's mounted flag false, even the jumping Horse plays nothing.
        Rig noHorse = rig(M.subList(0, 2), List.of(M.get(4)), false);
        state(noHorse, 100, 0, 0, 0);
        noHorse.server.startRiding(new Horse(noHorse.server.m_9236_(), true));
        assertNull(click(noHorse, 1));
    }

    @Test
    void onlyWeakWindowsOutsideDomainAndContinueSkillsPlay() {
        Rig r = rig(M.subList(0, 2), null, false);
        // Traced as (skill, animation_1): (0, 0) and (50, 0) play nothing, (0, 100) and (-200, 0)
        // play, and (102, 100), (-98, 100) and (120, 100) play nothing; skill 100 also plays
        // nothing once select is 20 and cnt3 is 1.
        state(r, 0, 0, 0, 0);
        assertNull(click(r, 1));
        state(r, 50, 0, 0, 0);
        assertNull(click(r, 2));
        state(r, 0, 100, 0, 0);
        assertNotNull(click(r, 3));
        state(r, -200, 0, 0, 0);
        assertNotNull(click(r, 4));
        state(r, 102, 100, 0, 0);
        assertNull(click(r, 5));
        state(r, -98, 100, 0, 0);
        assertNull(click(r, 6));
        state(r, 120, 100, 0, 0);
        assertNull(click(r, 7));
        state(r, 100, 0, 20, 1);
        assertNull(click(r, 8));
        state(r, 100, 0, 0, 0);
        // Run with the client level as its world, the procedure must send nothing, even for a
        // state that plays on the server level.
        PlayAnimationProcedure.execute(r.client.getOriginal().m_9236_(), r.server);
        assertNull(r.client.getAnimator().getPlayerFor(null).getRealAnimation());
    }

    // job 9's public call: fires only on the edge into animation_1 = 100
    @Test
    void procedureReturnFiresOnlyOnEdgeIntoWeakSwing() {
        Rig r = rig(M.subList(0, 2), null, false);
        // Going to 100 at tick 1 plays M0, staying at 100 at tick 2 is no edge, dropping to 0 at
        // tick 3 plays nothing, and rising to 100 at tick 4 continues with M1.
        assertEquals(M.get(0), edge(r, 100, 1));
        assertNull(edge(r, 100, 2));
        assertNull(edge(r, 0, 3));
        assertEquals(M.get(1), edge(r, 100, 4));
        edge(r, 0, 5);
        // The call to edge at tick 5 already cleared the animator and set the client level, so the
        // read below reflects only this direct call, which skill 102 must block even with
        // animation_1 at 100.
        state(r, 102, 100, 0, 0);
        JjcEpicfightBasicAttackBridge.onWeakAttackProcedureReturn(r.server);
        assertNull(r.client.getAnimator().getPlayerFor(null).getRealAnimation());
    }
}
