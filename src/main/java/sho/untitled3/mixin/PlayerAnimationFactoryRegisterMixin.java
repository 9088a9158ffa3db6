/*
 * Wraps the list append inside the animation library's factory registration in one static lock, so
 * registrations from several threads add their factories one at a time.
 */
package sho.untitled3.mixin;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * playeranimator의 {@code FactoryHolder.registerFactory} 안의 {@link java.util.List#add} 호출을 락으로 직렬화한다.
 */
@Mixin(value = PlayerAnimationFactory.FactoryHolder.class, remap = false)
public class PlayerAnimationFactoryRegisterMixin {

	/**
	 * Because the lock is static, it covers every registerFactory call no matter which holder
	 * instance is used.
	 */
	@Unique
	private static final Object JUJUTSUEPIC_REGISTER_LOCK = new Object();

	@Redirect(
			method = "registerFactory(Lnet/minecraft/resources/ResourceLocation;ILdev/kosmx/playerAnim/minecraftApi/PlayerAnimationFactory;)V",
			at = @At(
					value = "INVOKE",
					target = "Ljava/util/List;add(Ljava/lang/Object;)Z"
			),
			remap = false
	)
	private boolean jujutsuepic$threadSafeFactoryAdd(List<Object> list, Object element) {
		synchronized (JUJUTSUEPIC_REGISTER_LOCK) {
			// Passes the list's own add result back to the caller unchanged.
			return list.add(element);
		}
	}
}
