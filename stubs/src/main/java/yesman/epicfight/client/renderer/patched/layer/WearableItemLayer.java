// Stand-in for Epic Fight's WearableItemLayer: draws worn armor as skinned meshes, cached per item id, and records the meshes drawn.
package yesman.epicfight.client.renderer.patched.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class WearableItemLayer {
    private static final Map<ResourceLocation, SkinnedMesh> ARMOR_MODELS = new HashMap<>();

    private final AssetAccessor<? extends HumanoidMesh> mesh;
    private final boolean firstPersonModel;
    public final List<SkinnedMesh> drawn = new ArrayList<>();

    public WearableItemLayer(AssetAccessor<? extends HumanoidMesh> mesh, boolean firstPersonModel, ModelManager modelManager) {
        this.mesh = mesh;
        this.firstPersonModel = firstPersonModel;
    }

    public static void putModel(ResourceLocation registryName, SkinnedMesh mesh) {
        ARMOR_MODELS.put(registryName, mesh);
    }

    public void renderLayer(LivingEntityPatch<?> entitypatch, LivingEntity entityliving, HumanoidArmorLayer<?, ?, ?> vanillaLayer, PoseStack poseStack,
            MultiBufferSource buf, int packedLight, OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partialTicks) {
        HumanoidModel<?> parentModel = (HumanoidModel<?>) vanillaLayer.m_117386_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entityliving.m_6844_(slot);
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && stack.m_41720_() instanceof ArmorItem armorItem) {
                Model forgeModel = ForgeHooksClient.getArmorModel(entityliving, stack, slot, parentModel);
                // Unlike Epic Fight's layer, which draws each armor mesh with the given poses,
                // light and buffers, this stub ignores those arguments and only appends the mesh
                // to drawn.
                this.drawn.add(this.getArmorModel(vanillaLayer, parentModel, forgeModel, entityliving, armorItem, stack, slot));
            }
        }
    }

    private SkinnedMesh getArmorModel(HumanoidArmorLayer<?, ?, ?> originalRenderer, HumanoidModel<?> originalModel, Model forgeHooksArmorModel,
            LivingEntity entityliving, ArmorItem armorItem, ItemStack itemstack, EquipmentSlot slot) {
        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(armorItem);
        if (ARMOR_MODELS.containsKey(registryName)) {
            return ARMOR_MODELS.get(registryName);
        }
        SkinnedMesh model = HumanoidModelBaker.bakeArmor(entityliving, itemstack, armorItem, slot, originalModel, forgeHooksArmorModel, originalModel, this.mesh.get());
        putModel(registryName, model);
        return model;
    }
}
