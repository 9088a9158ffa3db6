// Stand-in for GeckoLib's GeoArmorRenderer: an armor HumanoidModel whose parts are bones of the item's Gecko model; records the bones it draws and their overlay.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    public final List<String> drawn = new ArrayList<>();
    public int overlay;
    private final GeoModel<T> model;
    private T animatable;
    private EquipmentSlot currentSlot;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(createRoot());
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public T getAnimatable() {
        return animatable;
    }

    public EquipmentSlot getCurrentSlot() {
        return currentSlot;
    }

    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        // Only the item and slot are kept; GeckoLib also stores the entity, stack and base model.
        animatable = (T) stack.m_41720_();
        currentSlot = slot;
    }

    public GeoBone getHeadBone() {
        return bone("armorHead");
    }

    public GeoBone getBodyBone() {
        return bone("armorBody");
    }

    public GeoBone getRightArmBone() {
        return bone("armorRightArm");
    }

    public GeoBone getLeftArmBone() {
        return bone("armorLeftArm");
    }

    public GeoBone getRightLegBone() {
        return bone("armorRightLeg");
    }

    public GeoBone getLeftLegBone() {
        return bone("armorLeftLeg");
    }

    public GeoBone getRightBootBone() {
        return bone("armorRightBoot");
    }

    public GeoBone getLeftBootBone() {
        return bone("armorLeftBoot");
    }

    private GeoBone bone(String name) {
        if (animatable == null) {
            return null;
        }
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        return baked == null ? null : baked.getBone(name).orElse(null);
    }

    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // Nothing is drawn: bone names are recorded depth-first into drawn and the overlay kept,
        // where GeckoLib renders each bone's cubes.
        record(model.topLevelBones());
        overlay = packedOverlay;
    }

    private void record(List<GeoBone> bones) {
        for (GeoBone bone : bones) {
            drawn.add(bone.getName());
            record(bone.getChildBones());
        }
    }
}
