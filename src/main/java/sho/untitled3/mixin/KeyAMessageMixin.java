/*
 * Cancels the A key message's press handling at its head when the player is null or has no level,
 * so the handler never runs with a missing player; otherwise pressAction proceeds unchanged.
 */
package sho.untitled3.mixin;

import net.mcreator.jujutsucraft.network.KeyAMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * {@code KeyAMessage} の press 処理を、プレイヤーまたはそのレベルが無いときはスキップして NPE を防ぐ。
 */
@Mixin(value = KeyAMessage.class, remap = false)
public class KeyAMessageMixin {

	@Inject(
			method = "pressAction",
			at = @At("HEAD"),
			cancellable = true,
			remap = false)
	private static void jujutsuepic$skipWhenPlayerMissing(Player entity, int type, int pressedms,
			CallbackInfo ci) {
		// The player is tested first, so its level is read only from a non-null player.
		if (entity == null || entity.m_9236_() == null)
			ci.cancel();
	}
}
