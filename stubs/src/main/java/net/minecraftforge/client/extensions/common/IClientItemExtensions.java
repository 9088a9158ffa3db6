// Stand-in for Forge's IClientItemExtensions: an item's client hooks (armor models), taken from Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    Map<Item, IClientItemExtensions> BY_ITEM = new ConcurrentHashMap<>();

    static IClientItemExtensions of(ItemStack stack) {
        // An empty stack's null item makes the map throw NullPointerException here, whereas Forge
        // treats it as air; initializeClient also runs on first lookup here, not when the item is
        // built.
        return BY_ITEM.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] found = {DEFAULT};
            item.initializeClient(e -> found[0] = e);
            return found[0];
        });
    }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return original;
    }

    default Model getGenericArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return getHumanoidArmorModel(entity, stack, slot, original);
    }
}
