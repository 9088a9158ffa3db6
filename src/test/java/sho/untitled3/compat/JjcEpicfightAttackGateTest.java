/*
 * Checks that Epic Fight's AnimatedAttackGoal and TargetChasingGoal refuse to start for a
 * registered jujutsucraft or jujutsucrafts mob whose "skill" persistent value is 105, and do start
 * when it is 0. mob builds each mob with that value and a target, then animated and chasing wrap
 * it in a MobPatch and ask the goal's m_8036_. Mobs of unregistered ids, a chasing goal built
 * without a patch and the vanilla MeleeAttackGoal still answer true. On a client-side level the
 * animated goal answers false.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;
import yesman.epicfight.world.entity.ai.goal.TargetChasingGoal;

// Job 10: Epic Fight's attack goals ask LogicAttackTargetProcedure before a JJC/addon mob engages.
class JjcEpicfightAttackGateTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    // an id not registered stands for a mob of another mod
    static PathfinderMob mob(String id, Level level, double skill) {
        // An id missing from the registry falls back to a bare EntityType built from
        // PathfinderMob::new, so "othermod:ogre" yields a mob outside the gate.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(ResourceLocation.parse(id))
                ? ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id)) : new EntityType<>(PathfinderMob::new);
        PathfinderMob mob = (PathfinderMob) type.m_20615_(level);
        mob.getPersistentData().putDouble("skill", skill);
        mob.target = EntityType.f_20510_.m_20615_(level);
        return mob;
    }

    static boolean animated(PathfinderMob mob) {
        MobPatch<PathfinderMob> patch = new MobPatch<>(mob);
        // The patch's target is copied from the mob so the animated goal sees the same target the
        // mob holds.
        patch.setTarget(mob.target);
        return new AnimatedAttackGoal(patch).m_8036_();
    }

    static boolean chasing(PathfinderMob mob, boolean withPatch) {
        // Passing null instead of a MobPatch builds the chasing goal without a patch, which the
        // tests expect to stay ungated.
        return new TargetChasingGoal(withPatch ? new MobPatch<>(mob) : null, mob).m_8036_();
    }

    @Test
    void jjcMobInTechniqueMayNotStartEpicFightAttackGoals() {
        PathfinderMob busy = mob("jujutsucraft:sukuna", new ServerLevel(), 105);
        assertFalse(animated(busy));
        assertFalse(chasing(busy, true));
        PathfinderMob free = mob("jujutsucraft:sukuna", new ServerLevel(), 0);
        assertTrue(animated(free));
        assertTrue(chasing(free, true));
    }

    @Test
    void otherMobsGoalsAndSidesKeepOrLoseTheirAnswer() {
        assertFalse(animated(mob("jujutsucrafts:kuroi", new ServerLevel(), 105)));
        PathfinderMob other = mob("othermod:ogre", new ServerLevel(), 105);
        assertTrue(animated(other));
        assertTrue(chasing(other, true));
        PathfinderMob busy = mob("jujutsucraft:sukuna", new ServerLevel(), 105);
        // Without a patch the busy sukuna at 105 still chases, and the vanilla melee goal is not
        // affected either.
        assertTrue(chasing(busy, false));
        assertTrue(new MeleeAttackGoal(busy).m_8036_());
        // a client-side level never engages, whatever the mob
        assertFalse(animated(mob("othermod:ogre", new ClientLevel(), 0)));
    }
}
