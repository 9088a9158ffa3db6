/*
 * Exposes HumanoidArmorLayer's getArmorModel and setPartVisibility as invoker methods. Code casts
 * an armor layer to this interface to fetch a slot's armor model and set which of its parts show.
 */
package sho.untitled3.mixin;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Client only, matching the client-side renderer layer it targets.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(HumanoidArmorLayer.class)
public interface HumanoidArmorLayerAccessMixin {
    @Invoker("getArmorModel")
    HumanoidModel<?> jujutsuepic$getArmorModel(EquipmentSlot slot);

    @Invoker("setPartVisibility")
    void jujutsuepic$setPartVisibility(HumanoidModel<LivingEntity> model, EquipmentSlot slot);
}
