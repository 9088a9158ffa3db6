// Stand-in for Epic Fight's VanillaModelTransformer: bakes box cubes of vanilla armor models, chest boxes weighted by height.
package yesman.epicfight.api.client.model.transformer;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;

public class VanillaModelTransformer extends HumanoidModelTransformer {
    public static Vector3f getClipPoint(Vector3f pos1, Vector3f pos2, float yClip) {
        float t = (yClip - pos1.y) / (pos2.y - pos1.y);
        return new Vector3f(pos2).sub(pos1).mul(t).add(pos1);
    }

    public static class ChestPartTransformer extends PartTransformer {
        public void bakeCube(PoseStack poseStack, MeshPartDefinition partName, Vector3f from, Vector3f to, List<SingleGroupVertexBuilder> vertices,
                Map<MeshPartDefinition, IntList> indices, PartTransformer.IndexCounter indexCounter) {
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            // A box spanning both sides of x = 0 is baked once for each side.
            int sides = from.x() * to.x() < 0.0F ? 2 : 1;
            for (int side = 0; side < sides; side++) {
                // Only the eight box corners are added, with no faces, texture coordinates or
                // normals; Epic Fight bakes each face of the box as a textured polygon.
                for (int corner = 0; corner < 8; corner++) {
                    Vector3f p = new Vector3f((corner & 1) == 0 ? from.x : to.x, (corner & 2) == 0 ? from.y : to.y, (corner & 4) == 0 ? from.z : to.z).mulPosition(matrix);
                    float chest = Math.max(0.0F, Math.min(1.0F, (p.y - 0.75F) / 0.75F));
                    addVertex(p, CHEST, chest, TORSO, 1.0F - chest, partName, vertices, indices, indexCounter);
                }
            }
        }
    }
}
