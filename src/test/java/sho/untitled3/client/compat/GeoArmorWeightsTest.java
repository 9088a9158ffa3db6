/*
 * Checks the numbers produced by Epic Fight's Geo chest transformer: chest and torso weights at a
 * clip height, the band heights between two heights, the joints and weights baked onto quad
 * vertices, and where a clip point lands on a segment. The three collection fields are output
 * buffers that bakeCube appends into. JUnit makes a new instance per test. Inside the hip test the
 * vertex list is cleared between the two transformers, while indices and counter carry over.
 */
package sho.untitled3.client.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.client.model.transformer.GeoModelTransformer;
import yesman.epicfight.api.client.model.transformer.GeoModelTransformer.ChestPartTransformer;
import yesman.epicfight.api.client.model.transformer.HumanoidModelTransformer.PartTransformer.IndexCounter;
import yesman.epicfight.api.client.model.transformer.VanillaModelTransformer;
import yesman.epicfight.api.utils.math.Vec3f;

// Job 26: chest clip weights, skirt weights, x-side reads and clip points of Epic Fight's transformers.
class GeoArmorWeightsTest extends ArmorKit {
    final List<SingleGroupVertexBuilder> vertices = new ArrayList<>();
    final Map<MeshPartDefinition, IntList> indices = new HashMap<>();
    final IndexCounter counter = new IndexCounter();
    final MeshPartDefinition part = new MeshPartDefinition("body");

    @Test
    void chestClipWeightsComeFromGeoChestBands() {
        // At y 1.0 the weights split 0.2727 and 0.7273, which sum to one. At the band height 1.125
        // the chest weight is exactly 0.5. At 0.8 it is 0, and at 1.4 it is 1.
        ChestPartTransformer.VertexWeight w = ChestPartTransformer.getYClipWeight(1.0F);
        assertEquals(0.2727F, w.chestWeight, 1e-3F);
        assertEquals(0.7273F, w.torsoWeight, 1e-3F);
        assertEquals(0.5F, ChestPartTransformer.getYClipWeight(1.125F).chestWeight, 1e-6F);
        assertEquals(0.0F, ChestPartTransformer.getYClipWeight(0.8F).chestWeight);
        assertEquals(1.0F, ChestPartTransformer.getYClipWeight(1.4F).chestWeight);
        // middle cuts: the bands strictly between the two heights, none between two bands
        List<ChestPartTransformer.VertexWeight> cuts = ChestPartTransformer.getMiddleYClipWeights(0.9F, 1.3F);
        // Between 0.9 and 1.3 the three inner bands sit at about 0.99, 1.125 and 1.26, and their
        // chest weights rise 0.254, 0.5, 0.744.
        assertEquals(List.of(0.9895812F, 1.125F, 1.2604125F), cuts.stream().map(c -> c.yClipCoord).toList());
        assertEquals(List.of(0.254F, 0.5F, 0.744F), cuts.stream().map(c -> c.chestWeight).toList());
        assertEquals(List.of(), ChestPartTransformer.getMiddleYClipWeights(1.0F, 1.1F));
    }

    /**
     * Checks the joint count, then the three joint ids and the three weights, each within 0.001.
     * Unused slots are expected as 0.
     */
    static void assertVertex(SingleGroupVertexBuilder v, int n, float... idsThenWeights) {
        assertEquals(n, v.getEffectiveJointNumber());
        Vec3f ids = v.getEffectiveJointIDs();
        Vec3f ws = v.getEffectiveJointWeights();
        float[] got = {ids.x, ids.y, ids.z, ws.x, ws.y, ws.z};
        for (int i = 0; i < got.length; i++) {
            assertEquals(idsThenWeights[i], got[i], 1e-3F, "component " + i);
        }
    }

    @Test
    void hipCubeVerticesBlendTorsoIntoThighs() {
        ChestPartTransformer chest = new ChestPartTransformer();
        // The first quad lies entirely at x > 0, between y 0.45 and 0.9.
        chest.bakeCube(new PoseStack(), part, quad(0.5F, 0.45F, 0.6F, 0.45F, 0.7F, 0.9F, 0.6F, 0.9F), vertices, indices, counter);
        // spans x = 0 but is baked on one side only: the two x() reads compare equal
        chest.bakeCube(new PoseStack(), part, quad(0.12F, 0.45F, 0, 0.45F, -0.12F, 0.9F, -0.12F, 0.45F), vertices, indices, counter);
        // Two four-corner quads give 8 vertices, so the 2 extra vertices come from cutting each
        // quad at the band.
        assertEquals(10, vertices.size());
        assertVertex(vertices.get(0), 2, 8, 7, 0, 0, 1, 0); // cube away from the hips keeps chest/torso
        assertVertex(vertices.get(4), 2, 8, 7, 0, 0.23F, 0.77F, 0); // each quad is cut at the band y = 0.854
        assertVertex(vertices.get(5), 2, 7, 1, 0, 0.575F, 0.425F, 0);
        // This vertex splits its 0.425 non-first share equally over two joints, 0.2125 each, so
        // the weights still sum to one.
        assertVertex(vertices.get(6), 3, 7, 4, 1, 0.575F, 0.2125F, 0.2125F);
        assertVertex(vertices.get(7), 2, 8, 7, 0, 0.2381F, 0.7619F, 0); // above the waist
        assertVertex(vertices.get(8), 2, 7, 4, 0, 0.575F, 0.425F, 0);

        vertices.clear();
        // The vanilla chest transformer takes a box given by its min and max corners, and this box
        // bakes to eight vertices.
        new VanillaModelTransformer.ChestPartTransformer().bakeCube(new PoseStack(), part, new Vector3f(-0.2F, 0.8F, -0.1F),
                new Vector3f(0.2F, 1.2F, 0.1F), vertices, indices, counter);
        assertEquals(8, vertices.size());
    }

    @Test
    void clipPointClampedToSegment() {
        // The third argument acts as a y height on the segment a to b, which rises from y 0 to 2.
        // A height of 3 clamps to b, -1 clamps to a, and 1 gives the midpoint (1, 1, 0). Both
        // transformers give the same answers.
        Vector3f a = new Vector3f(0, 0, 0);
        Vector3f b = new Vector3f(2, 2, 0);
        assertEquals(b, GeoModelTransformer.getClipPoint(a, b, 3));
        assertEquals(a, GeoModelTransformer.getClipPoint(a, b, -1));
        assertEquals(new Vector3f(1, 1, 0), GeoModelTransformer.getClipPoint(a, b, 1));
        assertEquals(a, GeoModelTransformer.getClipPoint(a, new Vector3f(5, 0, 0), 1)); // flat segment
        assertEquals(b, VanillaModelTransformer.getClipPoint(a, b, 3));
        assertEquals(a, VanillaModelTransformer.getClipPoint(a, b, -1));
        assertEquals(new Vector3f(1, 1, 0), VanillaModelTransformer.getClipPoint(a, b, 1));
    }
}
