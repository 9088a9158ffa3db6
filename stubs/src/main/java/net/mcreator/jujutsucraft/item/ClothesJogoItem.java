// Stand-in for JujutsuCraft's ClothesJogoItem: Jogo's clothes; the chestplate's armor model is built from Modelclothes_jogo.
package net.mcreator.jujutsucraft.item;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.mcreator.jujutsucraft.client.model.Modelclothes_jogo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public abstract class ClothesJogoItem extends ArmorItem {
    protected ClothesJogoItem(EquipmentSlot slot) {
        // Passes a material name string; Minecraft's ArmorItem takes an ArmorMaterial and item
        // properties.
        super("jujutsucraft:clothes_jogo", slot);
    }

    public static class Chestplate extends ClothesJogoItem {
        public Chestplate() {
            super(EquipmentSlot.CHEST);
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) {
                    Modelclothes_jogo<?> model = new Modelclothes_jogo<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelclothes_jogo.LAYER_LOCATION));
                    ModelPart empty = new ModelPart(List.of(), Map.of());
                    HumanoidModel<LivingEntity> armorModel = new HumanoidModel<>(new ModelPart(List.of(), Map.of("body", model.Body,
                            "left_arm", model.LeftArm, "right_arm", model.RightArm, "head", empty, "hat", empty, "right_leg", empty, "left_leg", empty)));
                    // Only young is set; MCreator armor models also copy crouching and riding.
                    armorModel.f_102610_ = living.m_6162_();
                    return armorModel;
                }
            });
        }
    }
}
