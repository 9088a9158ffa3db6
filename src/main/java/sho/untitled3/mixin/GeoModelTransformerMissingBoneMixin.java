/*
 * Redirects each GeoBone.getName() call inside Epic Fight's GeoModelTransformer.bakeMeshFromCubes
 * so that a null bone yields an empty string instead of a NullPointerException, while non-null
 * bones return their own name. Because of @Pseudo and require = 0, a missing target class or call
 * is not treated as an error.
 */
package sho.untitled3.mixin;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.cache.object.GeoBone;

@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = "yesman.epicfight.api.client.model.transformer.GeoModelTransformer", remap = false)
public class GeoModelTransformerMissingBoneMixin {

    @Redirect(
            method = "bakeMeshFromCubes",
            at = @At(
                    value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/cache/object/GeoBone;getName()Ljava/lang/String;"
            ),
            remap = false,
            require = 0
    )
    private static String jujutsuepic$missingBoneName(GeoBone bone) {
        return bone == null ? "" : bone.getName();
    }
}
