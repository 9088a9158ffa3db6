/*
 * Hooks Epic Fight's Geo chest part transformer in two independent ways. At the head of both
 * clip-weight methods it returns what GeoChestWeights gives and lets the original run when that is
 * null. Around bakeCube, the HEAD injection records in a per-thread slot how large the shared
 * vertex list was before the cube. The RETURN injection passes that start index to
 * GeoSkirtWeights.apply, then resets the slot to -1, so each bake must pair HEAD and RETURN on one
 * thread.
 */
package sho.untitled3.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sho.untitled3.client.compat.GeoChestWeights;
import sho.untitled3.client.compat.GeoSkirtWeights;

import software.bernie.geckolib.cache.object.GeoCube;

import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.client.model.transformer.HumanoidModelTransformer;

/**
 * Uses {@link GeoChestWeights} for the chest transformer's Y clip weight and
 * middle bands whenever it provides a value.
 *
 * <p>After each cube is baked, {@link GeoSkirtWeights} is applied to the vertices
 * that cube added.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = "yesman.epicfight.api.client.model.transformer.GeoModelTransformer$ChestPartTransformer",
        remap = false)
public class GeoChestPartTransformerWeightMixin {

    /**
     * The full JVM descriptor makes both bakeCube injections match only the method with exactly
     * this parameter list.
     */
    private static final String BAKE_CUBE =
            "bakeCube(Lcom/mojang/blaze3d/vertex/PoseStack;"
                    + "Lyesman/epicfight/api/client/model/MeshPartDefinition;"
                    + "Lsoftware/bernie/geckolib/cache/object/GeoCube;"
                    + "Ljava/util/List;Ljava/util/Map;"
                    + "Lyesman/epicfight/api/client/model/transformer/HumanoidModelTransformer"
                    + "$PartTransformer$IndexCounter;)V";

    /** Vertex count at the start of the cube currently being baked. */
    @Unique
    private static final ThreadLocal<int[]> JUJUTSUEPIC$CUBE_START =
            ThreadLocal.withInitial(() -> new int[]{-1});

    // -- Y clip weights --

    @Inject(method = "getYClipWeight", at = @At("HEAD"), cancellable = true,
            remap = false, require = 0)
    private static void jujutsuepic$blockUnitYClipWeight(float y,
            CallbackInfoReturnable<Object> cir) {
        // A null weight means no override for this y, so Epic Fight's own computation runs.
        Object weight = GeoChestWeights.weightAt(y);
        if (weight != null) {
            cir.setReturnValue(weight);
        }
    }

    @Inject(method = "getMiddleYClipWeights", at = @At("HEAD"), cancellable = true,
            remap = false, require = 0)
    private static void jujutsuepic$blockUnitMiddleWeights(float minY, float maxY,
            CallbackInfoReturnable<List<Object>> cir) {
        // The same rule holds for bands: null defers to the original, while any non-null list,
        // even an empty one, replaces its result.
        List<Object> cuts = GeoChestWeights.bandsBetween(minY, maxY);
        if (cuts != null) {
            cir.setReturnValue(cuts);
        }
    }

    // -- skirt weights for the vertices each cube adds --

    @Inject(method = BAKE_CUBE, at = @At("HEAD"), remap = false, require = 0)
    private void jujutsuepic$markCubeStart(PoseStack poseStack, MeshPartDefinition partName,
            GeoCube cube, List<SingleGroupVertexBuilder> vertices,
            Map<MeshPartDefinition, IntList> indices,
            HumanoidModelTransformer.PartTransformer.IndexCounter indexCounter,
            CallbackInfo ci) {
        // The list size before baking is the index where vertices appended by this cube begin:
        // with 24 already present, the cube's vertices start at index 24.
        JUJUTSUEPIC$CUBE_START.get()[0] = vertices.size();
    }

    @Inject(method = BAKE_CUBE, at = @At("RETURN"), remap = false, require = 0)
    private void jujutsuepic$skirtFollowsLegs(PoseStack poseStack, MeshPartDefinition partName,
            GeoCube cube, List<SingleGroupVertexBuilder> vertices,
            Map<MeshPartDefinition, IntList> indices,
            HumanoidModelTransformer.PartTransformer.IndexCounter indexCounter,
            CallbackInfo ci) {
        // Read on the same thread that wrote it at HEAD; resetting to -1 afterwards means a RETURN
        // without a matching HEAD would pass -1 to apply.
        int[] start = JUJUTSUEPIC$CUBE_START.get();
        GeoSkirtWeights.apply(poseStack, cube, vertices, start[0]);
        start[0] = -1;
    }
}
