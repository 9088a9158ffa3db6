/*
 * Forces EpicFight's patched entity meshes to draw at full alpha by rewriting a float constant in
 * the render method of three renderer classes.
 */
package sho.untitled3.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;

@Mixin(value = {
        PCustomEntityRenderer.class,
        PresetRenderer.class,
        PatchedLivingEntityRenderer.class
}, remap = false)
public class EpicFightOpaqueMeshAlphaMixin {

    // Without an ordinal, every 0.15f literal in each targeted render method is replaced with
    // 1.0f, whatever that literal is used for.
    @ModifyConstant(method = "render", constant = @Constant(floatValue = 0.15f))
    private float jujutsuepic$opaqueEpicFightMesh(float originalAlpha) {
        return 1.0f;
    }
}
