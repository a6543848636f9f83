/*
 * Carries a list of biome entries and a set of disabled biome ids from the server to the client,
 * then opens the biome remover screen there. encode writes an entry count, then four values per
 * entry (id, display name, namespace, dimensions), then the disabled set through
 * NetworkHandler.writeBiomeSet. decode reads them back in exactly that order, so the two methods
 * must always change together. handle queues the screen opening on the network context's work
 * queue and runs it only on the client dist.
 */
package com.example.biomeremover.network.client;

import com.example.biomeremover.biome.BiomeRegistryHelper;
import com.example.biomeremover.client.BiomeRemoverClient;
import com.example.biomeremover.network.NetworkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenBiomeRemoverScreenS2CPacket(
        List<BiomeRegistryHelper.BiomeEntry> biomes,
        Set<ResourceLocation> disabledBiomes) {

    public static void encode(OpenBiomeRemoverScreenS2CPacket packet, FriendlyByteBuf buf) {
        // The count comes first so that decode can size its list and knows how many entries
        // follow.
        buf.m_130130_(packet.biomes.size());
        for (BiomeRegistryHelper.BiomeEntry entry : packet.biomes) {
            buf.m_130085_(entry.id());
            buf.m_130070_(entry.displayName());
            buf.m_130070_(entry.namespace());
            buf.m_130070_(entry.dimensions());
        }

        NetworkHandler.writeBiomeSet(buf, packet.disabledBiomes);
    }

    public static OpenBiomeRemoverScreenS2CPacket decode(FriendlyByteBuf buf) {
        // An empty list is encoded as a count of zero, so the loop below runs no times and only
        // the disabled set is read.
        int size = buf.m_130242_();
        List<BiomeRegistryHelper.BiomeEntry> biomes = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            // The argument order mirrors the write order in encode: the id first, then the three
            // strings.
            biomes.add(new BiomeRegistryHelper.BiomeEntry(
                    buf.m_130281_(),
                    buf.m_130277_(),
                    buf.m_130277_(),
                    buf.m_130277_()));
        }

        return new OpenBiomeRemoverScreenS2CPacket(biomes, NetworkHandler.readBiomeSet(buf));
    }

    public static void handle(OpenBiomeRemoverScreenS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The inner supplier is only invoked when running on Dist.CLIENT, so the call into
        // BiomeRemoverClient happens on the client side only.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> BiomeRemoverClient.openScreen(packet.biomes, packet.disabledBiomes)));
        context.setPacketHandled(true);
    }
}
