// Stand-in for Forge's ForgeHooksClient: the armor texture and armor model hooks.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Null item textures fall back to defaultPath; armor models come from the stack's client
 * extensions.
 */
public class ForgeHooksClient {
    public static String getArmorTexture(Entity entity, ItemStack armor, String defaultPath, EquipmentSlot slot, String type) {
        String result = armor.m_41720_().getArmorTexture(armor, entity, slot, type);
        return result != null ? result : defaultPath;
    }

    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return IClientItemExtensions.of(stack).getGenericArmorModel(entity, stack, slot, original);
    }
}
