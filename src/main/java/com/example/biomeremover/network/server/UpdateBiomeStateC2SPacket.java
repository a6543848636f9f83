/*
 * Client request to mark one biome as disabled or enabled. encode writes the id and then the flag,
 * and decode reads them in that order. handle runs on the server's work queue: it checks the
 * sender and looks the id up in the level's biome registry. It then either applies the change to
 * BiomeRemoverConfig and broadcasts the new set to all players, or sends the unchanged set back to
 * the sender alone.
 */
package com.example.biomeremover.network.server;

import com.example.biomeremover.config.BiomeRemoverConfig;
import com.example.biomeremover.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.network.NetworkEvent;

public record UpdateBiomeStateC2SPacket(ResourceLocation biomeId, boolean disabled) {

    public static void encode(UpdateBiomeStateC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.biomeId);
        buf.writeBoolean(packet.disabled);
    }

    public static UpdateBiomeStateC2SPacket decode(FriendlyByteBuf buf) {
        return new UpdateBiomeStateC2SPacket(buf.m_130281_(), buf.readBoolean());
    }

    public static void handle(UpdateBiomeStateC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();

            // Senders that are null or fail m_20310_(2) are dropped silently, with no resync sent
            // back.
            if (player == null || !player.m_20310_(2)) {
                return;
            }

            Registry<Biome> biomeRegistry = player.m_284548_().m_9598_()
                    .m_175515_(Registries.f_256952_);

            // Unknown biome id: resend the authoritative state instead of applying it
            if (!biomeRegistry.m_7804_(packet.biomeId)) {
                NetworkHandler.syncDisabledBiomes(player);
                return;
            }

            // Setting a flag to the value it already has still leads to a broadcast of the set to
            // every player.
            BiomeRemoverConfig.setBiomeDisabled(packet.biomeId, packet.disabled);
            // The broadcast goes to all players, not only the sender, so every client ends up with
            // the same disabled set.
            NetworkHandler.syncDisabledBiomesToAll(player.m_20194_());
        });
        context.setPacketHandled(true);
    }
}
