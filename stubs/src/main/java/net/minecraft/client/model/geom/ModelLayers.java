// Stand-in for Minecraft's ModelLayers: the humanoid body and armor layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171162_ = layer("main");
    public static final ModelLayerLocation f_171164_ = layer("inner_armor");
    public static final ModelLayerLocation f_171165_ = layer("outer_armor");

    private ModelLayers() {
    }

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "player"), name);
    }
}
