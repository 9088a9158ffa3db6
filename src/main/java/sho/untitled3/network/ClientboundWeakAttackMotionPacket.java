/*
 * Carries an entity id, an animation id and a play speed to clients, where the handler reaches a
 * client-only class by reflection to play the motion. Encode and decode share field order. Handle
 * defers all work to the main thread and checks the distribution inside the queued task.
 */
package sho.untitled3.network;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

/**
 * Tells tracking clients to play an Epic Fight weak-attack motion for an entity at the given play speed.
 *
 * <p>The client-side handler class is looked up by reflection so this packet stays loadable on a
 * dedicated server.
 */
public record ClientboundWeakAttackMotionPacket(int entityId, int animationId, float playSpeed) {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void encode(ClientboundWeakAttackMotionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId());
        buffer.m_130130_(packet.animationId());
        buffer.writeFloat(packet.playSpeed());
    }

    public static ClientboundWeakAttackMotionPacket decode(FriendlyByteBuf buffer) {
        // Reads in encode's order: two ints, then the float.
        return new ClientboundWeakAttackMotionPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.readFloat());
    }

    public static void handle(ClientboundWeakAttackMotionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Checked inside the task, so on a non-client dist the queued work does nothing and
            // the client class is never looked up.
            if (FMLEnvironment.dist != Dist.CLIENT) {
                return;
            }
            try {
                // The target must be a public static method taking (int, int, float), because it
                // is invoked with a null receiver.
                Class.forName("sho.untitled3.client.JjcEpicfightBasicAttackClient")
                        .getMethod("playMotionFromNetwork", int.class, int.class, float.class)
                        .invoke(null, packet.entityId(), packet.animationId(), packet.playSpeed());
            } catch (ReflectiveOperationException e) {
                // A missing class or method, or an exception thrown by the target (wrapped as
                // InvocationTargetException), is logged rather than propagated, and the packet
                // still counts as handled.
                LOGGER.warn("[jujutsuepic] Failed to play weak-attack EF motion on client", e);
            }
        });
        context.setPacketHandled(true);
    }
}
