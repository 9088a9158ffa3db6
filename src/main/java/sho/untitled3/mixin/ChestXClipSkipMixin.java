package sho.untitled3.mixin;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Makes the first two {@code x()} reads in Epic Fight's {@code ChestPartTransformer.bakeCube}
 * both return the same value, so the compared positions always count as being on the same side.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "yesman.epicfight.api.client.model.transformer.VanillaModelTransformer$ChestPartTransformer",
        "yesman.epicfight.api.client.model.transformer.GeoModelTransformer$ChestPartTransformer"
}, remap = false)
public class ChestXClipSkipMixin {

    // Both reads return the same constant, so any comparison of their signs in bakeCube sees equal
    // values. The ordinals count x() calls in bakeCube's body order, so they target whichever
    // calls come first there.
    @Redirect(method = "bakeCube", remap = false, require = 0,
            at = @At(value = "INVOKE", target = "Lorg/joml/Vector3f;x()F", ordinal = 0))
    private float jujutsuepic$sameSideA(Vector3f pos) {
        return 1.0F;
    }

    @Redirect(method = "bakeCube", remap = false, require = 0,
            at = @At(value = "INVOKE", target = "Lorg/joml/Vector3f;x()F", ordinal = 1))
    private float jujutsuepic$sameSideB(Vector3f pos) {
        return 1.0F;
    }
}
