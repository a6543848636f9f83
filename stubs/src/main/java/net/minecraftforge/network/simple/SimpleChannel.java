// Stand-in for Forge's SimpleChannel: indexed messages delivered in-process, encoded and decoded through a
// FriendlyByteBuf, to the player's client or to the server with the local player as sender.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        // Indices must run 0, 1, 2 in order here, while Forge's SimpleChannel accepts any index.
        if (index != messages.size()) {
            throw new IllegalArgumentException("Message index " + index + " out of order on channel " + name);
        }
        messages.add(new Message<>(messageType, encoder, decoder, messageConsumer));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // Only a single player with a local client receives anything; other targets, such as all
        // players, are dropped, unlike Forge, which sends to each player the target covers.
        if (target.target() instanceof ServerPlayer player && player.client != null) {
            deliver(message, null);
        }
    }

    public <MSG> void sendToServer(MSG message) {
        deliver(message, Minecraft.m_91087_().serverPlayer);
    }

    private <MSG> void deliver(MSG message, ServerPlayer sender) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        int index = IntStream.range(0, messages.size()).filter(i -> messages.get(i).type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name));
        buffer.m_130130_(index);
        encode(messages.get(index), message, buffer);
        decodeAndHandle(messages.get(buffer.m_130242_()), buffer, new NetworkEvent.Context(sender));
    }

    @SuppressWarnings("unchecked")
    private static <MSG> void encode(Message<MSG> entry, Object message, FriendlyByteBuf buffer) {
        entry.encoder().accept((MSG) message, buffer);
    }

    private static <MSG> void decodeAndHandle(Message<MSG> entry, FriendlyByteBuf buffer, NetworkEvent.Context context) {
        entry.handler().accept(entry.decoder().apply(buffer), () -> context);
    }

    private record Message<MSG>(Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
