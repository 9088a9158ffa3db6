package sho.untitled3.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import sho.untitled3.mixin.SingleGroupVertexBuilderAccessor;

import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.utils.math.Vec3f;

/**
 * Reassigns the vertex weights of GeckoLib armor cubes whose center lies within the hips, so that vertices
 * below the waist blend from the torso into the thighs, split left/right by X. Vertices above the waist
 * stay pure torso.
 */
@OnlyIn(Dist.CLIENT)
public final class GeoSkirtWeights {
    /**
     * Joint indices written as-is into each vertex's effective joint ids.
     */
    private static final int TORSO = 7;
    private static final int THIGH_L = 4;
    private static final int THIGH_R = 1;
    // Y fade: torso while above the waist, ramping to the full leg share over this band below it.
    private static final float WAIST_Y = 0.75f;
    private static final float LEG_RAMP = 0.6f;
    // Cap on the legs' share, so the torso always keeps some weight.
    private static final float MAX_LEG_SHARE = 0.85f;
    // Left/right split half-width; -x goes to joint 4, +x to joint 1. BODY_MAX_* bound the cube center
    // horizontally to the hips.
    private static final float SIDE_HALF_WIDTH = 0.12f;
    private static final float BODY_MAX_X = 0.40f;
    private static final float BODY_MAX_Z = 0.30f;

    private GeoSkirtWeights() {
    }

    /**
     * Reassigns the single-group vertices appended from {@code start} when the cube lies within the hips:
     * per-vertex by Y for the torso/leg share, and by signed X for which thigh.
     */
    public static void apply(PoseStack poseStack, GeoCube cube, List<SingleGroupVertexBuilder> vertices,
                             int start) {
        // Every vertex from start to the end of the list is treated as belonging to this cube. An
        // out-of-range start, or a cube away from the hips, changes nothing.
        if (start < 0 || start >= vertices.size() || !isNearBody(poseStack, cube)) {
            return;
        }
        for (int i = start; i < vertices.size(); i++) {
            SingleGroupVertexBuilder vertex = vertices.get(i);
            Vec3f pos = ((SingleGroupVertexBuilderAccessor) vertex).jujutsuepic$getPosition();
            // Vertices at or above the waist keep whatever weights they already have.
            if (pos == null || pos.y >= WAIST_Y) {
                continue;
            }
            // Y ramp: torso above the waist, full leg share this far below it (cap keeps some torso).
            float legShare = Math.min(1f, (WAIST_Y - pos.y) / LEG_RAMP) * MAX_LEG_SHARE;
            // Fraction going to thigh joint 4: 1 at x<=-(w/2) -> 0 at x>=+(w/2).
            float left = clamp01(0.5f - pos.x / (2f * SIDE_HALF_WIDTH));
            // Example: y=0.45 gives legShare=min(1,0.3/0.6)*0.85=0.425. At x=0, left=0.5, so torso
            // is 0.575 and each thigh 0.2125. At x=-0.12, all of the leg share goes to joint 4.
            setWeights(vertex, 1f - legShare, legShare * left, legShare * (1f - left));
        }
    }

    /** Sets up to three effective weights (torso, left thigh, right thigh), negligible terms dropped. */
    private static void setWeights(SingleGroupVertexBuilder vertex, float torso, float thighL, float thighR) {
        // Unused slots stay as id 0 with weight 0; the effective joint number tells which slots
        // count. Dropped terms below 1e-4 mean the weights may sum to slightly under 1.
        int[] ids = new int[3];
        float[] ws = new float[3];
        int n = 0;
        if (torso > 1e-4f) { ids[n] = TORSO; ws[n++] = torso; }
        if (thighL > 1e-4f) { ids[n] = THIGH_L; ws[n++] = thighL; }
        if (thighR > 1e-4f) { ids[n] = THIGH_R; ws[n++] = thighR; }
        vertex.setEffectiveJointIDs(new Vec3f(ids[0], ids[1], ids[2]))
                .setEffectiveJointWeights(new Vec3f(ws[0], ws[1], ws[2]))
                .setEffectiveJointNumber(n);
    }

    // True when the transformed cube's horizontal center lies within the hip bounds.
    private static boolean isNearBody(PoseStack poseStack, GeoCube cube) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minZ = Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) {
                continue;
            }
            for (GeoVertex v : quad.vertices()) {
                // w=1 so the matrix's translation applies to the point.
                Vector4f p = new Vector4f(v.position(), 1f).mul(matrix);
                minX = Math.min(minX, p.x()); maxX = Math.max(maxX, p.x());
                minZ = Math.min(minZ, p.z()); maxZ = Math.max(maxZ, p.z());
            }
        }
        // A cube with no usable vertices leaves min above max and counts as not near the body.
        if (minX > maxX) {
            return false;
        }
        return Math.abs((minX + maxX) * 0.5f) <= BODY_MAX_X && Math.abs((minZ + maxZ) * 0.5f) <= BODY_MAX_Z;
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : Math.min(v, 1f);
    }
}
