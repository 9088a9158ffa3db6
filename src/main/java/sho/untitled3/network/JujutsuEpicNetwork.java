/*
 * Owns the mod's single network channel, registers both clientbound packets on it, and sends them
 * from server-side code to every client tracking an entity, plus the entity itself when it is a
 * player. Register must run before any send, and both sides must register in the same order so the
 * numeric packet ids line up.
 */
package sho.untitled3.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class JujutsuEpicNetwork {
    /**
     * Both sides accept only an exact string match, so a client and server with different values
     * fail the channel version check.
     */
    private static final String PROTOCOL_VERSION = "2";
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("jujutsuepic", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();

    /**
     * Incremented once per registration, so the first register call gives the domain cast packet
     * id 0 and the weak-attack motion packet id 1.
     */
    private static int packetId;

    private JujutsuEpicNetwork() {
    }

    public static void register() {
        CHANNEL.messageBuilder(ClientboundEntityDomainCastPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundEntityDomainCastPacket::encode)
                .decoder(ClientboundEntityDomainCastPacket::decode)
                .consumerMainThread(ClientboundEntityDomainCastPacket::handle)
                .add();
        CHANNEL.messageBuilder(ClientboundWeakAttackMotionPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundWeakAttackMotionPacket::encode)
                .decoder(ClientboundWeakAttackMotionPacket::decode)
                .consumerMainThread(ClientboundWeakAttackMotionPacket::handle)
                .add();
    }

    public static void sendEntityDomainCast(LivingEntity entity, int techniqueId) {
        // A null entity is ignored rather than causing an exception, and nothing is sent when the
        // check on the entity's level is true.
        if (entity == null || entity.m_9236_().m_5776_()) {
            return;
        }
        // The distributor calls this supplier to find the entity whose trackers receive the
        // packet.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new ClientboundEntityDomainCastPacket(entity.m_19879_(), techniqueId));
    }

    public static void sendWeakAttackMotion(LivingEntity entity, int animationId, float playSpeed) {
        if (entity == null || entity.m_9236_().m_5776_()) {
            return;
        }
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new ClientboundWeakAttackMotionPacket(entity.m_19879_(), animationId, playSpeed));
    }
}
