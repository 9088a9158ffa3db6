// Stand-in for Epic Fight's Meshes: the biped mesh.
package yesman.epicfight.api.client.model;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;

public class Meshes {
    public static final AssetAccessor<HumanoidMesh> BIPED = new AssetAccessor<>() {
        // Empty here; Epic Fight loads the biped mesh's vertices from assets.
        private final HumanoidMesh mesh = new HumanoidMesh(new ArrayList<>(), new HashMap<>());

        @Override
        public HumanoidMesh get() {
            return this.mesh;
        }

        @Override
        public ResourceLocation registryName() {
            return ResourceLocation.fromNamespaceAndPath("epicfight", "entity/biped");
        }
    };
}
