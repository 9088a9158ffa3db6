// Stand-in for Epic Fight's HumanoidModelBaker: bakes armor meshes once per item and caches them.
package yesman.epicfight.api.client.model.transformer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class HumanoidModelBaker {
    public static final Set<ArmorItem> EXCEPTIONAL_MODELS = new HashSet<>();
    public static final Map<ResourceLocation, SkinnedMesh> BAKED_MODELS = new HashMap<>();

    public static SkinnedMesh bakeArmor(LivingEntity entityLiving, ItemStack itemstack, ArmorItem armorItem, EquipmentSlot slot,
            HumanoidModel<?> originalModel, Model forgeModel, HumanoidModel<?> entityModel, HumanoidMesh entityMesh) {
        if (EXCEPTIONAL_MODELS.contains(armorItem)) {
            return entityMesh;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(armorItem);
        SkinnedMesh mesh = BAKED_MODELS.get(id);
        if (mesh == null) {
            // Any model that is not a GeckoLib armor renderer is marked exceptional and drawn with
            // the entity mesh; Epic Fight also bakes vanilla humanoid armor models.
            if (!(forgeModel instanceof GeoArmorRenderer<?> geoRenderer)) {
                EXCEPTIONAL_MODELS.add(armorItem);
                return entityMesh;
            }
            mesh = GeoModelTransformer.transformArmorModel(geoRenderer);
            BAKED_MODELS.put(id, mesh);
        }
        return mesh;
    }
}
