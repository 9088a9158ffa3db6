/*
 * Forwards Epic Fight player armor drawing to JujutsucraftEpicArmorDraw, either for the full JJSK
 * Gecko armor or for the chest piece alone. Both entry points reject a null patch, player or layer
 * with false. Otherwise they narrow the wildcard patch and the layer's model to LivingEntity-typed
 * forms, pass the other render arguments through unchanged and return the delegate's result.
 */
package sho.untitled3.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import sho.untitled3.compat.JujutsucraftEpicArmorDraw;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Client-only drawing of JJSK player Gecko armor for Epic Fight patched players.
 */
@OnlyIn(Dist.CLIENT)
public final class JjskPlayerEpicGeckoArmorDraw {

    /**
     * The class holds only static helpers, and this private constructor prevents instances.
     */
    private JjskPlayerEpicGeckoArmorDraw() {
    }

    /** Draws the full JJSK Gecko armor using the armor layer's parent {@link HumanoidModel}. */
    public static boolean render(
            LivingEntityPatch<?> entitypatch,
            Player player,
            HumanoidArmorLayer<?, ?, ?> armorLayer,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            float partialTicks) {
        // A null patch, player or layer returns false without calling the delegate.
        if (entitypatch == null || player == null || armorLayer == null) return false;
        // The wildcard patch is cast to the exact type the delegate takes; generic arguments are
        // erased, so this cast cannot fail at run time.
        @SuppressWarnings("unchecked")
        LivingEntityPatch<LivingEntity> ep = (LivingEntityPatch<LivingEntity>) entitypatch;
        // Only the type argument is narrowed; the delegate receives the same model object the
        // layer holds.
        @SuppressWarnings("unchecked")
        HumanoidModel<LivingEntity> parent = (HumanoidModel<LivingEntity>) armorLayer.m_117386_();
        return JujutsucraftEpicArmorDraw.renderPlayerJjskGeoArmor(ep, player, armorLayer, parent, poseStack, buffer, packedLight, partialTicks);
    }

    /** Draws only the JJSK Gecko chest armor. */
    public static boolean renderChestOnly(
            LivingEntityPatch<?> entitypatch,
            Player player,
            HumanoidArmorLayer<?, ?, ?> armorLayer,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            float partialTicks) {
        // This uses the same null guard and casts as render; only the delegate method differs.
        if (entitypatch == null || player == null || armorLayer == null) return false;
        @SuppressWarnings("unchecked")
        LivingEntityPatch<LivingEntity> ep = (LivingEntityPatch<LivingEntity>) entitypatch;
        @SuppressWarnings("unchecked")
        HumanoidModel<LivingEntity> parent = (HumanoidModel<LivingEntity>) armorLayer.m_117386_();
        return JujutsucraftEpicArmorDraw.renderPlayerJjskGeoArmorChestOnly(
                ep, player, armorLayer, parent, poseStack, buffer, packedLight, partialTicks);
    }
}
