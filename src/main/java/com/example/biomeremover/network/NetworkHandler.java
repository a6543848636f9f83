/*
 * Owns the mod's SimpleChannel and registers its four packet types with sequential ids. It also
 * sends the screen-open packet and the disabled-biome sync packets to players. writeBiomeSet and
 * readBiomeSet form the wire codec for a set of biome ids. register must run before any send, and
 * both sides must register the same classes in the same order, because ids are assigned by
 * counting. Both version predicates accept only the exact string "1".
 */
package com.example.biomeremover.network;

import com.example.biomeremover.BiomeRemoverMod;
import com.example.biomeremover.biome.BiomeRegistryHelper;
import com.example.biomeremover.config.BiomeRemoverConfig;
import com.example.biomeremover.network.client.OpenBiomeRemoverScreenS2CPacket;
import com.example.biomeremover.network.client.SyncDisabledBiomesS2CPacket;
import com.example.biomeremover.network.server.ReloadConfigC2SPacket;
import com.example.biomeremover.network.server.UpdateBiomeStateC2SPacket;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Incremented once per registration, so the packets get ids 0 to 3 in the order listed.
     * Calling register twice would continue numbering from 4.
     */
    private static int packetId = 0;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BiomeRemoverMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private NetworkHandler() {
    }

    public static void register() {
        CHANNEL.registerMessage(packetId++, OpenBiomeRemoverScreenS2CPacket.class,
                OpenBiomeRemoverScreenS2CPacket::encode,
                OpenBiomeRemoverScreenS2CPacket::decode,
                OpenBiomeRemoverScreenS2CPacket::handle);

        CHANNEL.registerMessage(packetId++, SyncDisabledBiomesS2CPacket.class,
                SyncDisabledBiomesS2CPacket::encode,
                SyncDisabledBiomesS2CPacket::decode,
                SyncDisabledBiomesS2CPacket::handle);

        CHANNEL.registerMessage(packetId++, UpdateBiomeStateC2SPacket.class,
                UpdateBiomeStateC2SPacket::encode,
                UpdateBiomeStateC2SPacket::decode,
                UpdateBiomeStateC2SPacket::handle);

        CHANNEL.registerMessage(packetId++, ReloadConfigC2SPacket.class,
                ReloadConfigC2SPacket::encode,
                ReloadConfigC2SPacket::decode,
                ReloadConfigC2SPacket::handle);
    }

    public static void openBiomeRemoverScreen(ServerPlayer player) {
        // The biome registry is taken from the player's level. It is passed to
        // BiomeRegistryHelper.collectBiomes together with that level's registry access and a value
        // from the player's server.
        Registry<Biome> biomeRegistry = player.m_284548_().m_9598_().m_175515_(Registries.f_256952_);
        List<BiomeRegistryHelper.BiomeEntry> biomes = BiomeRegistryHelper.collectBiomes(
                biomeRegistry,
                player.m_284548_().m_9598_(),
                player.m_20194_().m_129785_()
        );
        // The disabled set comes from the current config snapshot, so the screen opens with
        // whatever state the latest refresh published.
        sendToPlayer(player, new OpenBiomeRemoverScreenS2CPacket(biomes, BiomeRemoverConfig.getDisabledBiomes()));
    }

    public static void syncDisabledBiomes(ServerPlayer player) {
        sendToPlayer(player, new SyncDisabledBiomesS2CPacket(BiomeRemoverConfig.getDisabledBiomes()));
    }

    public static void syncDisabledBiomesToAll(MinecraftServer server) {
        // The packet is built once from a single snapshot and sent to every player in the server's
        // player list, so all players receive the same set.
        SyncDisabledBiomesS2CPacket packet = new SyncDisabledBiomesS2CPacket(BiomeRemoverConfig.getDisabledBiomes());
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendToPlayer(player, packet);
        }
    }

    private static void sendToPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void writeBiomeSet(FriendlyByteBuf buffer, Set<ResourceLocation> biomeIds) {
        // The format is the element count followed by each id. readBiomeSet must read them back in
        // exactly this order.
        buffer.m_130130_(biomeIds.size());
        for (ResourceLocation biomeId : biomeIds) {
            buffer.m_130085_(biomeId);
        }
    }

    public static Set<ResourceLocation> readBiomeSet(FriendlyByteBuf buffer) {
        // A LinkedHashSet keeps wire order and collapses duplicate ids. A count of 0 yields an
        // empty set.
        Set<ResourceLocation> biomeIds = new LinkedHashSet<>();
        int size = buffer.m_130242_();
        for (int i = 0; i < size; i++) {
            biomeIds.add(buffer.m_130281_());
        }
        return biomeIds;
    }
}
