/*
 * Checks that a school-days Gojo entity added to a server level gets a fixed outfit in its four
 * armor slots, and only in slots that are still empty. join builds each mob from the entity
 * registry by id and puts the given chest stack on before adding it to the level. item reads a
 * slot back as a registry id string so the assertions compare plain strings.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;

// Job 13: a Gojo (school days) NPC joining a server level gets its outfit in empty armor slots.
class GojoSchoolDaysEquipmentTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    static LivingEntity join(String id, Level level, ItemStack chest) {
        LivingEntity mob = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id)).m_20615_(level);
        // The chest is set before addEntity so a worn item is already in place when the level
        // takes the mob in; ItemStack.EMPTY leaves the slot empty.
        mob.m_8061_(EquipmentSlot.CHEST, chest);
        level.addEntity(mob);
        return mob;
    }

    static String item(LivingEntity mob, EquipmentSlot slot) {
        ItemStack stack = mob.m_6844_(slot);
        // An empty slot reads as "", so a slot left unfilled fails the id comparison instead of
        // throwing.
        return stack.m_41619_() ? "" : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    @Test
    void gojoJoiningServerLevelFillsEmptyArmorSlots() {
        LivingEntity gojo = join("jujutsucraft:gojo_satoru_school_days", new ServerLevel(), ItemStack.EMPTY);
        assertEquals("jujutsucraft:sunglasses_helmet", item(gojo, EquipmentSlot.HEAD));
        assertEquals("jujutsucraft:uniform_normal_chestplate", item(gojo, EquipmentSlot.CHEST));
        assertEquals("jujutsucraft:uniform_normal_leggings", item(gojo, EquipmentSlot.LEGS));
        assertEquals("jujutsucraft:uniform_gojo_boots", item(gojo, EquipmentSlot.FEET));
    }

    @Test
    void wornItemsClientJoinsAndOtherMobsAreKept() {
        ItemStack worn = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("jujutsucraft:clothes_geto_chestplate")));
        LivingEntity gojo = join("jujutsucraft:gojo_satoru_school_days", new ServerLevel(), worn);
        // assertSame requires the very stack object that was worn to remain, not an equal copy or
        // a replacement, while the empty feet slot is still filled.
        assertSame(worn, gojo.m_6844_(EquipmentSlot.CHEST));
        assertEquals("jujutsucraft:uniform_gojo_boots", item(gojo, EquipmentSlot.FEET));
        // A join on a client level and a join of the plain gojo_satoru id must both leave all four
        // armor slots empty.
        for (LivingEntity untouched : new LivingEntity[] {
                join("jujutsucraft:gojo_satoru_school_days", new ClientLevel(), ItemStack.EMPTY),
                join("jujutsucraft:gojo_satoru", new ServerLevel(), ItemStack.EMPTY)}) {
            for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                assertTrue(untouched.m_6844_(slot).m_41619_());
            }
        }
    }
}
