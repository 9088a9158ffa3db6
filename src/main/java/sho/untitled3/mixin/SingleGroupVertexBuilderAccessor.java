/*
 * Exposes the private position field of SingleGroupVertexBuilder to client code through a Mixin
 * accessor interface.
 */
package sho.untitled3.mixin;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.api.client.model.SingleGroupVertexBuilder;
import yesman.epicfight.api.utils.math.Vec3f;

@OnlyIn(Dist.CLIENT)
@Mixin(value = SingleGroupVertexBuilder.class, remap = false)
public interface SingleGroupVertexBuilderAccessor {
    /**
     * Mixin generates this getter's body; remap false keeps the field name unmapped.
     */
    @Accessor(value = "position", remap = false)
    Vec3f jujutsuepic$getPosition();
}
