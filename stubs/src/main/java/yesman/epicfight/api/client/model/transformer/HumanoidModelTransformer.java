// Stand-in for Epic Fight's HumanoidModelTransformer: turns armor models into skinned meshes, part by part.
package yesman.epicfight.api.client.model.transformer;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.utils.math.Vec3f;

public abstract class HumanoidModelTransformer {
    public static final int TORSO = 7;
    public static final int CHEST = 8;

    public abstract static class PartTransformer {
        protected static void addVertex(Vector3f pos, int joint1, float weight1, int joint2, float weight2, MeshPartDefinition partName,
                List<SingleGroupVertexBuilder> vertices, Map<MeshPartDefinition, IntList> indices, IndexCounter indexCounter) {
            vertices.add(new SingleGroupVertexBuilder().setPosition(new Vec3f(pos.x, pos.y, pos.z))
                    .setEffectiveJointIDs(new Vec3f(joint1, joint2, 0)).setEffectiveJointWeights(new Vec3f(weight1, weight2, 0))
                    .setEffectiveJointNumber(2));
            indices.computeIfAbsent(partName, k -> new IntArrayList()).add(indexCounter.next());
        }

        public static class IndexCounter {
            private int count;

            public int next() {
                return this.count++;
            }
        }
    }
}
