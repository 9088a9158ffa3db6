/*
 * Adds held items to jujutsucraft and jujutsucrafts entities that EpicFight renders through its
 * custom entity renderer, plus wearables when they are drawn with the EpicFight model. The hook
 * runs just before the renderer's first popPose, while the pose stack still holds the entity's
 * transform. It filters by entity type namespace and then calls EpicFight's item renderers with
 * the armature's current pose matrices.
 */
package sho.untitled3.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.compat.JujutsucraftEpicArmorDraw;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * {@link PCustomEntityRenderer} で描画される {@code jujutsucraft}／{@code jujutsucrafts} のエンティティに、
 * 最初の {@link PoseStack#popPose} 直前で装備と手持ちアイテム（main/off）を描く。
 */
@Mixin(value = PCustomEntityRenderer.class, remap = false)
public class PCustomEntityRendererJujutsucraftHeldItemMixin {

	/**
	 * Exact match on the two namespaces; any other value, including null, gives false.
	 */
	private static boolean jujutsuepic$isSupportedEntityNamespace(final String ns) {
		return "jujutsucraft".equals(ns) || "jujutsucrafts".equals(ns);
	}

	/**
	 * 対象エンティティのとき、EpicFight モデル描画中なら装備を描き、続けて
	 * {@link LivingEntityPatch#isOffhandItemValid()} を反映して手持ちアイテムを描く。
	 */
	@Inject(
			method = "render",
			at = @At(
					value = "INVOKE",
					target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V",
					ordinal = 0,
					shift = At.Shift.BEFORE,
					remap = true),
			remap = false)
	private void jujutsuepic$drawJujutsucraftHeldItems(
			LivingEntity entity,
			LivingEntityPatch<LivingEntity> entitypatch,
			EntityRenderer<LivingEntity> renderer,
			MultiBufferSource buffer,
			PoseStack poseStack,
			int packedLight,
			float partialTicks,
			CallbackInfo ci) {

		// Entities are selected by their type's registry namespace; an unregistered type gives a
		// null key and is skipped.
		final ResourceLocation typeKey = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
		if (typeKey == null || !jujutsuepic$isSupportedEntityNamespace(typeKey.m_135827_()))
			return;

		// One render engine instance serves the vanilla-model check and the item renderer lookups
		// below.
		RenderEngine renderEngine = ClientEngine.getInstance().renderEngine;

		// EpicFight モデルで描画しているときは装備も描く
		if (entitypatch.overrideRender() && !renderEngine.shouldRenderVanillaModel()) {
			JujutsucraftEpicArmorDraw.renderWearables(entity, entitypatch, renderer, buffer, poseStack, packedLight,
					partialTicks);
		}

		// Both hands share these pose matrices, so their items follow the armature pose of this
		// frame.
		OpenMatrix4f[] poseMatrices = entitypatch.getArmature().getPoseMatrices();

		ItemStack mainhandItem = entity.m_21205_();
		// Empty stacks are skipped, so no item renderer is looked up for them.
		if (!mainhandItem.m_41619_()) {
			renderEngine.getItemRenderer(mainhandItem).renderItemInHand(mainhandItem, entitypatch,
					InteractionHand.MAIN_HAND, poseMatrices, buffer, poseStack, packedLight, partialTicks);
		}

		ItemStack offhandItem = entity.m_21206_();
		// The off hand is drawn only when the patch reports it valid, so an off-hand stack can
		// exist yet stay hidden.
		if (entitypatch.isOffhandItemValid() && !offhandItem.m_41619_()) {
			renderEngine.getItemRenderer(offhandItem).renderItemInHand(offhandItem, entitypatch,
					InteractionHand.OFF_HAND, poseMatrices, buffer, poseStack, packedLight, partialTicks);
		}
	}
}
