/*
 * Asks the server to reload the biome remover config from disk. The packet has no fields, so
 * encode writes nothing and decode just builds an empty record. On the server's work queue, handle
 * checks the sender, reloads the config, pushes the resulting disabled set to every player and
 * tells the sender whether the reload succeeded.
 */
package com.example.biomeremover.network.server;

import com.example.biomeremover.config.BiomeRemoverConfig;
import com.example.biomeremover.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ReloadConfigC2SPacket() {

    public static void encode(ReloadConfigC2SPacket packet, FriendlyByteBuf buf) {
    }

    public static ReloadConfigC2SPacket decode(FriendlyByteBuf buf) {
        return new ReloadConfigC2SPacket();
    }

    public static void handle(ReloadConfigC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();

            // A null sender, or one that fails the m_20310_(2) check, gets no reload and no reply.
            if (player == null || !player.m_20310_(2)) {
                return;
            }

            boolean reloaded = BiomeRemoverConfig.reloadFromDisk();
            // The sync runs even when the reload failed, so clients receive whatever state the
            // config holds after the attempt.
            NetworkHandler.syncDisabledBiomesToAll(player.m_20194_());
            player.m_5661_(Component.m_237113_(
                    reloaded ? "Biome Remover config reloaded from disk." : "Biome Remover config reload failed."),
                    false);
        });
        context.setPacketHandled(true);
    }
}
