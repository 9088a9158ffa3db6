/*
 * Checks three Epic Fight behaviours once ForgeHost has loaded every mod. First, weapon-type data
 * put into WeaponTypeReloadListener drops null compounds and stamps each kept compound with its
 * id. Second, HumanoidMobPatch.updateHeldItem fills both off-hand attributes. Third, a
 * LivingAttackEvent on a humanoid mob is canceled for each damage type tried except
 * jujutsucraft:start_animation. The canceled helper builds a new mob, source and event on each
 * call, so the attack tests share only the loaded host.
 */
package sho.untitled3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

// Jobs 16-18: Epic Fight's weapon-type reload, off-hand attribute and attack event fixes.
class EpicFightFixMixinsTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    @Test
    void weaponTypeReloadSkipsNullCompoundsAndNamesTheRest() {
        // The count is taken relative to what the listener already holds, since its tag store is
        // read statically and may already be filled.
        int before = WeaponTypeReloadListener.getTagCount();
        CompoundTag tag = new CompoundTag();
        WeaponTypeReloadListener.put(ResourceLocation.parse("jujutsuepic:test_null"), null);
        WeaponTypeReloadListener.put(ResourceLocation.parse("jujutsuepic:test_sword"), tag);
        // Only one of the two puts counts: the null compound is skipped, so the count rises by 1,
        // not 2.
        assertEquals(before + 1, WeaponTypeReloadListener.getTagCount());
        List<CompoundTag> stream = WeaponTypeReloadListener.getWeaponTypeDataStream().toList();
        assertEquals(before + 1, stream.size());
        assertTrue(stream.contains(tag));
        // The local tag itself now holds its id under registry_name, so the listener writes into
        // the caller's compound.
        assertEquals("jujutsuepic:test_sword", tag.getString("registry_name"));
    }

    @Test
    void offhandUpdateAppliesAttackSpeedAfterArmorNegation() {
        HumanoidMobPatch<Mob> patch = new HumanoidMobPatch<>(EntityType.f_20510_.m_20615_(new ServerLevel()));
        // Armor negation goes in as 0.25 and attack speed as 1.5. Each is checked in its own
        // off-hand attribute, so swapped values fail both asserts.
        patch.updateHeldItem(0.25, 1.5);
        assertEquals(0.25, patch.offhandAttributes.get(EpicFightAttributes.OFFHAND_ARMOR_NEGATION));
        assertEquals(1.5, patch.offhandAttributes.get(EpicFightAttributes.OFFHAND_ATTACK_SPEED));
    }

    static boolean canceled(String damageType) {
        HumanoidMobPatch<Mob> patch = new HumanoidMobPatch<>(EntityType.f_20510_.m_20615_(new ServerLevel()));
        // A null type gives a null source and exercises the handler's null path. Otherwise the
        // parsed id backs a new DamageSource.
        LivingAttackEvent event = new LivingAttackEvent(patch.getOriginal(), damageType == null ? null
                : new DamageSource(ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation.parse(damageType))));
        // The result is read back from the event after every Forge bus listener has seen it.
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }

    @Test
    void attackEventKeepsStartAnimationDamage() {
        assertFalse(canceled("jujutsucraft:start_animation"));
    }

    @Test
    void attackEventCancelsOtherDamageAsBefore() {
        assertTrue(canceled("minecraft:generic"));
        // jujutsucrafts differs from the kept namespace by one letter and is still canceled, so
        // the match is on the exact id.
        assertTrue(canceled("jujutsucrafts:start_animation"));
        assertTrue(canceled(null));
    }
}
