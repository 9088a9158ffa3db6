/*
 * Carries an entity id and a technique id from the server to clients so that each receiving client
 * starts that entity's domain cast. Encode and decode must agree on field order, and handle queues
 * the start on the client main thread.
 */
package sho.untitled3.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

import sho.untitled3.compat.DomainExpansionCastController;

/**
 * Tells tracking clients to start an entity's domain-expansion cast.
 */
public record ClientboundEntityDomainCastPacket(int entityId, int techniqueId) {
    /**
     * Field order here must match decode: entity id first, then technique id.
     */
    public static void encode(ClientboundEntityDomainCastPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId());
        buffer.m_130130_(packet.techniqueId());
    }

    public static ClientboundEntityDomainCastPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the first read becomes entityId, matching
        // encode.
        return new ClientboundEntityDomainCastPacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(ClientboundEntityDomainCastPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            context.enqueueWork(() -> DomainExpansionCastController.startEntityDomainCastFromNetwork(
                    packet.entityId(), packet.techniqueId()));
        }
        // Marked as handled even on a non-client dist, where nothing is queued.
        context.setPacketHandled(true);
    }
}
