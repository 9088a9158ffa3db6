/*
 * Applies the same guard as the A key mixin to the technique start key message. At the head of
 * pressAction, the call is cancelled when the player is null or has no level.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * {@code KeyAMessageMixin} と同様: 発動キーメッセージの press 処理を、プレイヤーまたはそのレベルが無いときは
 * スキップして NPE を防ぐ。
 */
@Mixin(value = KeyStartTechniqueMessage.class, remap = false)
public class KeyStartTechniqueMessageMixin {

	@Inject(
			method = "pressAction",
			at = @At("HEAD"),
			cancellable = true,
			remap = false)
	private static void jujutsuepic$skipWhenPlayerMissing(Player entity, int type, int pressedms,
			CallbackInfo ci) {
		// Short-circuit order reads the level only after the player is known to be non-null; type
		// and pressedms play no part in the guard.
		if (entity == null || entity.m_9236_() == null)
			ci.cancel();
	}
}
