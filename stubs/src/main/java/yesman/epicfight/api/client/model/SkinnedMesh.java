// Stand-in for Epic Fight's SkinnedMesh: baked vertices and the vertex indices of each part.
package yesman.epicfight.api.client.model;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Map;

public class SkinnedMesh {
    public final List<SingleGroupVertexBuilder> vertices;
    public final Map<MeshPartDefinition, IntList> parts;

    public SkinnedMesh(List<SingleGroupVertexBuilder> vertices, Map<MeshPartDefinition, IntList> parts) {
        this.vertices = vertices;
        this.parts = parts;
    }
}
