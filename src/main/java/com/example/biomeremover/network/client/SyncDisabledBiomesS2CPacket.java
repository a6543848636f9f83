/*
 * Carries a set of disabled biome ids to the client and applies it to an open biome screen. encode
 * and decode both go through NetworkHandler's biome-set helpers, so the byte layout matches only
 * while they stay paired. handle queues the update on the game thread and marks the packet handled
 * at once, before that queued work runs.
 */
package com.example.biomeremover.network.client;

import com.example.biomeremover.client.BiomeRemoverClient;
import com.example.biomeremover.network.NetworkHandler;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncDisabledBiomesS2CPacket(Set<ResourceLocation> disabledBiomes) {

    public static void encode(SyncDisabledBiomesS2CPacket packet, FriendlyByteBuf buf) {
        NetworkHandler.writeBiomeSet(buf, packet.disabledBiomes);
    }

    public static SyncDisabledBiomesS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncDisabledBiomesS2CPacket(NetworkHandler.readBiomeSet(buf));
    }

    public static void handle(SyncDisabledBiomesS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The doubled supplier means BiomeRemoverClient is only reached on a client; on a
        // dedicated server the queued task does nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> BiomeRemoverClient.syncDisabledBiomes(packet.disabledBiomes)));
        context.setPacketHandled(true);
    }
}
