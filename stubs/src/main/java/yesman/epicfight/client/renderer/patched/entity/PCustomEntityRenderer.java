// Stand-in for Epic Fight's PCustomEntityRenderer: the patched renderer of a custom (non-humanoid) mesh.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PCustomEntityRenderer extends PatchedLivingEntityRenderer {
    public void render(LivingEntity entity, LivingEntityPatch<?> entitypatch, EntityRenderer<?> renderer, MultiBufferSource buffer,
            PoseStack poseStack, int packedLight, float partialTicks) {
        poseStack.m_85836_();
        // Records a fixed 0.15 alpha, drawing nothing; Epic Fight draws the mesh.
        this.meshAlphas.add(0.15F);
        poseStack.m_85849_();
    }
}
