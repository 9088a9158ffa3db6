/*
 * Swaps the armor model that the Jogo chestplate's client extension returns for a humanoid model
 * whose root holds only the Jogo body and arms. The injection cancels at the head, so the original
 * getHumanoidArmorModel never runs, and a new model is built on every call.
 */
package sho.untitled3.mixin;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import net.mcreator.jujutsucraft.client.model.Modelclothes_jogo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the Jogo chestplate's armor model with a one-root {@link HumanoidModel} built from {@link Modelclothes_jogo}.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.item.ClothesJogoItem$Chestplate$1", remap = false)
public class ClothesJogoChestplateArmorMixin {

    /**
     * Uses the Jogo body and arms, empty head/hat/leg parts, copies the default model's properties and sets the baby flag
     * from the entity; the result is always a {@link HumanoidModel}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Inject(method = "getHumanoidArmorModel", at = @At("HEAD"), cancellable = true, remap = false)
    private void jujutsuepic$singleRootJogoPieces(
            LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel,
            CallbackInfoReturnable<HumanoidModel<?>> cir) {
        // Fetches the baked root part registered under the Jogo clothes layer location from the
        // client, so Modelclothes_jogo can expose its Body, LeftArm and RightArm parts.
        ModelPart bakedRoot = Minecraft.m_91087_().m_167973_().m_171103_(Modelclothes_jogo.LAYER_LOCATION);
        Modelclothes_jogo<? extends LivingEntity> model = new Modelclothes_jogo(bakedRoot);
        Map<String, ModelPart> children = Maps.newHashMapWithExpectedSize(7);
        children.put("body", model.Body);
        children.put("left_arm", model.LeftArm);
        children.put("right_arm", model.RightArm);
        // HumanoidModel's constructor looks up all seven of these child names, so head, hat and
        // legs get empty parts that draw nothing instead of being left out.
        children.put("head", new ModelPart(List.of(), Map.of()));
        children.put("hat", new ModelPart(List.of(), Map.of()));
        children.put("right_leg", new ModelPart(List.of(), Map.of()));
        children.put("left_leg", new ModelPart(List.of(), Map.of()));
        HumanoidModel<LivingEntity> armorModel = new HumanoidModel<>(new ModelPart(List.of(), children));
        // The unchecked cast gives the default model the same LivingEntity type as the new model,
        // so its properties can be copied across.
        HumanoidModel<LivingEntity> base = (HumanoidModel<LivingEntity>) defaultModel;
        // Copying goes from the default model into the new one, so the Jogo parts take the
        // wearer's current pose.
        base.m_102872_(armorModel);
        armorModel.f_102610_ = living.m_6162_();
        cir.setReturnValue(armorModel);
    }
}
