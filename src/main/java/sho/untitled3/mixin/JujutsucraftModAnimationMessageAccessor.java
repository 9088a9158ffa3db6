/*
 * Exposes the animation string carried by JJC's animation network message, reading the field
 * through a getter that Mixin generates on the message class at load time.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * {@code JujutsucraftModAnimationMessage.animation} へアクセサ付きで読み取る。
 */
@Mixin(value = SetupAnimationsProcedure.JujutsucraftModAnimationMessage.class, remap = false)
public interface JujutsucraftModAnimationMessageAccessor {

	@Accessor("animation")
	String jujutsuepic$getAnimation();
}
