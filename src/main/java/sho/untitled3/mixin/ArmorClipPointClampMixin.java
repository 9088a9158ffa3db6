/*
 * Runs at the head of getClipPoint in two Epic Fight model transformers and decides the result
 * itself when yClip falls outside the y span from pos1 to pos2, returning a new vector copied from
 * the nearer endpoint. Otherwise the callback is left alone and the original method computes the
 * point.
 */
package sho.untitled3.mixin;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Clamps {@code getClipPoint} to the segment between {@code pos1} and {@code pos2}
 * when {@code yClip} lies outside the segment range.
 */
@OnlyIn(Dist.CLIENT)
@Pseudo
@Mixin(targets = {
        "yesman.epicfight.api.client.model.transformer.VanillaModelTransformer",
        "yesman.epicfight.api.client.model.transformer.GeoModelTransformer"
}, remap = false)
public class ArmorClipPointClampMixin {

    @Inject(method = "getClipPoint", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void jujutsuepic$clampClipPoint(Vector3f pos1, Vector3f pos2, float yClip,
                                                   CallbackInfoReturnable<Vector3f> cir) {
        float dy = pos2.y() - pos1.y();
        // A segment with almost no height would make the division below blow up, so pos1 is
        // returned for any |dy| under 1e-6.
        if (Math.abs(dy) < 1.0E-6F) {
            cir.setReturnValue(new Vector3f(pos1));
            return;
        }
        // t is the fraction of the way from pos1 to pos2 at height yClip: pos1.y 0, pos2.y 2 and
        // yClip 3 give t 1.5, so pos2 is returned; yClip 1 gives 0.5 and the original method runs.
        float t = (yClip - pos1.y()) / dy;
        if (t < 0.0F) {
            cir.setReturnValue(new Vector3f(pos1));
        } else if (t > 1.0F) {
            cir.setReturnValue(new Vector3f(pos2));
        }
    }
}
