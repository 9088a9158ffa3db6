/*
 * Cancels a client-to-server send through any network channel before it starts when the client
 * instance, its connection, the local player or the level is missing.
 */
package sho.untitled3.mixin;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.simple.SimpleChannel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 클라이언트에 연결·플레이어·레벨 중 하나라도 없으면 {@code sendToServer} 를 생략한다.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = SimpleChannel.class, remap = false)
public class SimpleChannelSendGuardMixin {

	@Inject(method = "sendToServer", at = @At("HEAD"), cancellable = true, remap = false)
	private void jujutsuepic$skipWhenNoConnection(Object message, CallbackInfo ci) {
		Minecraft mc = Minecraft.m_91087_();
		// A cancelled message is dropped outright; nothing here queues or resends it, so the
		// caller gets no sign that the packet was skipped.
		if (mc == null || mc.m_91403_() == null || mc.f_91074_ == null || mc.f_91073_ == null) {
			ci.cancel();
		}
	}
}
