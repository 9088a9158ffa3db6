// Stand-in for Minecraft's EntityModelSet: bakes a model part per registered layer (humanoid layers built in).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<ModelPart>> layers = new ConcurrentHashMap<>();

    /**
     * Only the player body layer and the two armor layers are built in, each a bare humanoid root,
     * whereas Minecraft bakes every vanilla layer with its cubes.
     */
    public EntityModelSet() {
        register(ModelLayers.f_171162_, HumanoidModel::createRoot);
        register(ModelLayers.f_171164_, HumanoidModel::createRoot);
        register(ModelLayers.f_171165_, HumanoidModel::createRoot);
    }

    public void register(ModelLayerLocation location, Supplier<ModelPart> layer) {
        layers.put(location, layer);
    }

    public ModelPart m_171103_(ModelLayerLocation location) {
        Supplier<ModelPart> layer = layers.get(location);
        if (layer == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return layer.get();
    }
}
