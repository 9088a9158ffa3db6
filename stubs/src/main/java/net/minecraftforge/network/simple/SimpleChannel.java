// Stand-in for Forge's SimpleChannel: packets are encoded to bytes, decoded and handled in the same JVM.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Integer, MessageBuilder<?>> byId = new TreeMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public ResourceLocation name() {
        return name;
    }

    public String protocolVersion() {
        return protocolVersion;
    }

    public Map<Integer, Class<?>> packets() {
        Map<Integer, Class<?>> out = new TreeMap<>();
        byId.forEach((id, b) -> out.put(id, b.type));
        return out;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER);
    }

    /**
     * The target is ignored: the message is decoded and handled in this JVM before send returns,
     * where Forge sends it over the network to the players the target names.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        deliver(message, NetworkDirection.PLAY_TO_CLIENT);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object message, NetworkDirection direction) {
        MessageBuilder<Object> sender = (MessageBuilder<Object>) byType(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(sender.id);
        sender.encoder.accept(message, buf);
        MessageBuilder<Object> receiver = (MessageBuilder<Object>) byId.get(buf.m_130242_());
        Object decoded = receiver.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction);
        receiver.consumer.accept(decoded, () -> context);
    }

    private MessageBuilder<?> byType(Class<?> type) {
        for (MessageBuilder<?> b : byId.values()) {
            if (b.type == type) {
                return b;
            }
        }
        throw new IllegalArgumentException("unregistered message " + type.getName() + " on " + name);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        /**
         * The direction is dropped, so a message is handled whichever way it travels; Forge
         * refuses one arriving in the wrong direction.
         */
        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byId.put(id, this);
        }
    }
}
