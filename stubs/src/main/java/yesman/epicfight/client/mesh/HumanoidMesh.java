// Stand-in for Epic Fight's HumanoidMesh: the biped skinned mesh.
package yesman.epicfight.client.mesh;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Map;

import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class HumanoidMesh extends SkinnedMesh {
    public HumanoidMesh(List<SingleGroupVertexBuilder> vertices, Map<MeshPartDefinition, IntList> parts) {
        super(vertices, parts);
    }
}
