// Stand-in for Epic Fight's GeoModelTransformer: bakes GeckoLib armor bones into a skinned mesh, chest cubes weighted between chest and torso by height.
package yesman.epicfight.api.client.model.transformer;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.client.model.SkinnedMesh;

public class GeoModelTransformer extends HumanoidModelTransformer {
    private static final ChestPartTransformer CHEST_TRANSFORMER = new ChestPartTransformer();

    public static SkinnedMesh transformArmorModel(GeoArmorRenderer<?> renderer) {
        return bakeMeshFromCubes(Arrays.asList(renderer.getHeadBone(), renderer.getBodyBone(), renderer.getRightArmBone(), renderer.getLeftArmBone(),
                renderer.getRightLegBone(), renderer.getLeftLegBone(), renderer.getRightBootBone(), renderer.getLeftBootBone()));
    }

    public static SkinnedMesh bakeMeshFromCubes(List<GeoBone> bones) {
        PoseStack poseStack = new PoseStack();
        List<SingleGroupVertexBuilder> vertices = new ArrayList<>();
        Map<MeshPartDefinition, IntList> indices = new HashMap<>();
        PartTransformer.IndexCounter indexCounter = new PartTransformer.IndexCounter();
        for (GeoBone bone : bones) {
            MeshPartDefinition partName = new MeshPartDefinition(bone.getName());
            indices.computeIfAbsent(partName, k -> new IntArrayList());
            if (bone == null) {
                continue;
            }
            for (GeoCube cube : bone.getCubes()) {
                // Every bone's cubes go through the chest transformer here, so head, arm, leg and
                // boot cubes are also weighted only between the chest and torso joints; Epic
                // Fight's model transformers bind each armor part to the joints of its own body
                // part.
                CHEST_TRANSFORMER.bakeCube(poseStack, partName, cube, vertices, indices, indexCounter);
            }
        }
        return new SkinnedMesh(vertices, indices);
    }

    public static Vector3f getClipPoint(Vector3f pos1, Vector3f pos2, float yClip) {
        float t = (yClip - pos1.y) / (pos2.y - pos1.y);
        return new Vector3f(pos2).sub(pos1).mul(t).add(pos1);
    }

    public static class ChestPartTransformer extends PartTransformer {
        private static final float WAIST_Y = 0.75F;
        private static final float NECK_Y = 1.5F;
        private static final float[] MIDDLE_CLIPS = {1.0F, 1.25F};

        public static VertexWeight getYClipWeight(float y) {
            float chest = Math.max(0.0F, Math.min(1.0F, (y - WAIST_Y) / (NECK_Y - WAIST_Y)));
            return new VertexWeight(y, chest, 1.0F - chest);
        }

        public static List<VertexWeight> getMiddleYClipWeights(float minY, float maxY) {
            List<VertexWeight> cuts = new ArrayList<>();
            for (float clip : MIDDLE_CLIPS) {
                if (clip > minY && clip < maxY) {
                    cuts.add(getYClipWeight(clip));
                }
            }
            return cuts;
        }

        public void bakeCube(PoseStack poseStack, MeshPartDefinition partName, GeoCube cube, List<SingleGroupVertexBuilder> vertices,
                Map<MeshPartDefinition, IntList> indices, PartTransformer.IndexCounter indexCounter) {
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) {
                    continue;
                }
                List<Vector3f> corners = new ArrayList<>();
                for (GeoVertex vertex : quad.vertices()) {
                    Vector4f p = new Vector4f(vertex.position(), 1.0F).mul(matrix);
                    corners.add(new Vector3f(p.x(), p.y(), p.z()));
                }
                if (corners.size() < 3) {
                    continue;
                }
                // A quad whose opposite corners lie on both sides of x = 0 is baked once for each side.
                int sides = corners.get(0).x() * corners.get(2).x() < 0.0F ? 2 : 1;
                Vector3f low = corners.get(0);
                Vector3f high = corners.get(0);
                for (Vector3f c : corners) {
                    low = c.y < low.y ? c : low;
                    high = c.y > high.y ? c : high;
                }
                for (int side = 0; side < sides; side++) {
                    for (Vector3f c : corners) {
                        VertexWeight w = getYClipWeight(c.y);
                        addVertex(c, CHEST, w.chestWeight, TORSO, w.torsoWeight, partName, vertices, indices, indexCounter);
                    }
                    for (VertexWeight cut : getMiddleYClipWeights(low.y, high.y)) {
                        addVertex(getClipPoint(low, high, cut.yClipCoord), CHEST, cut.chestWeight, TORSO, cut.torsoWeight, partName, vertices, indices, indexCounter);
                    }
                }
            }
        }

        public static class VertexWeight {
            public final float yClipCoord;
            public final float chestWeight;
            public final float torsoWeight;

            public VertexWeight(float yClipCoord, float chestWeight, float torsoWeight) {
                this.yClipCoord = yClipCoord;
                this.chestWeight = chestWeight;
                this.torsoWeight = torsoWeight;
            }
        }
    }
}
