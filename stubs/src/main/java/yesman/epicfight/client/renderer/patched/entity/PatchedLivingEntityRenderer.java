// Stand-in for Epic Fight's PatchedLivingEntityRenderer: draws a living entity's Epic Fight mesh and records the alpha it used.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PatchedLivingEntityRenderer {
    public final List<Float> meshAlphas = new ArrayList<>();

    public void render(LivingEntity entity, LivingEntityPatch<?> entitypatch, EntityRenderer<?> renderer, MultiBufferSource buffer,
            PoseStack poseStack, int packedLight, float partialTicks) {
        poseStack.m_85836_();
        this.meshAlphas.add(0.15F);
        poseStack.m_85849_();
    }
}
