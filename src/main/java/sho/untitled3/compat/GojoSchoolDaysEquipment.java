/*
 * Fills the empty armor slots of entities of type jujutsucraft:gojo_satoru_school_days with fixed
 * items, one each for head, chest, legs and feet. Item ids are resolved through the Forge item
 * registry on each call, so an id that is not registered is skipped rather than failing. Occupied
 * slots are never overwritten, which makes repeated calls on the same entity harmless.
 */
package sho.untitled3.compat;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 고죠 사토루 중학생(gojo_satoru_school_days)의 빈 갑옷 슬롯에 기본 장비를 자동 장착한다.
 */
public final class GojoSchoolDaysEquipment {
    /**
     * Package-private so GojoSchoolDaysEquipmentEvents can use the same id for its own type
     * filter.
     */
    static final ResourceLocation ENTITY_TYPE_ID =
            ResourceLocation.fromNamespaceAndPath("jujutsucraft", "gojo_satoru_school_days");

    /**
     * EnumMap iterates in EquipmentSlot declaration order, not in the order the entries are put.
     */
    private static final Map<EquipmentSlot, ResourceLocation> SLOT_ITEMS = new EnumMap<>(EquipmentSlot.class);

    static {
        SLOT_ITEMS.put(EquipmentSlot.HEAD,
                ResourceLocation.fromNamespaceAndPath("jujutsucraft", "sunglasses_helmet"));
        SLOT_ITEMS.put(EquipmentSlot.CHEST,
                ResourceLocation.fromNamespaceAndPath("jujutsucraft", "uniform_normal_chestplate"));
        SLOT_ITEMS.put(EquipmentSlot.LEGS,
                ResourceLocation.fromNamespaceAndPath("jujutsucraft", "uniform_normal_leggings"));
        SLOT_ITEMS.put(EquipmentSlot.FEET,
                ResourceLocation.fromNamespaceAndPath("jujutsucraft", "uniform_gojo_boots"));
    }

    private GojoSchoolDaysEquipment() {
    }

    public static void fillEmptyArmorSlots(LivingEntity mob) {
        // Repeats the type check, so any mob may be passed in safely. If the id is absent from the
        // entity-type registry, the method returns before looking at slots.
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(ENTITY_TYPE_ID)
                || !ENTITY_TYPE_ID.equals(ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()))) {
            return;
        }
        for (Map.Entry<EquipmentSlot, ResourceLocation> entry : SLOT_ITEMS.entrySet()) {
            EquipmentSlot slot = entry.getKey();
            ResourceLocation itemId = entry.getValue();
            // Only slots whose current stack passes m_41619_ are filled; every other slot is left
            // untouched.
            if (!mob.m_6844_(slot).m_41619_()) {
                continue;
            }
            Item item = ForgeRegistries.ITEMS.getValue(itemId);
            // A missing item skips only this slot, and the remaining slots are still processed.
            if (item == null) {
                continue;
            }
            mob.m_8061_(slot, new ItemStack(item));
        }
    }
}
