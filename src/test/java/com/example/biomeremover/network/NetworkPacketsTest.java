/*
 * Tests the mod's four network packets: their encoding into a FriendlyByteBuf, the permission
 * checks in the two client-to-server handlers, and the state sent back to an open screen. Handlers
 * are called directly with a supplied NetworkEvent.Context whose sender is a level 1 player, the
 * client's own player or null. Effects are read from BiomeRemoverConfig and TestGame.rows.
 */
package com.example.biomeremover.network;

import static com.example.biomeremover.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.biomeremover.TestGame;
import com.example.biomeremover.biome.BiomeRegistryHelper;
import com.example.biomeremover.config.BiomeRemoverConfig;
import com.example.biomeremover.network.client.OpenBiomeRemoverScreenS2CPacket;
import com.example.biomeremover.network.client.SyncDisabledBiomesS2CPacket;
import com.example.biomeremover.network.server.ReloadConfigC2SPacket;
import com.example.biomeremover.network.server.UpdateBiomeStateC2SPacket;

import java.util.List;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkPacketsTest {
    private static final ResourceLocation FOREST = new ResourceLocation("minecraft", "forest");
    private static final ResourceLocation DESERT = new ResourceLocation("minecraft", "desert");

    @BeforeEach
    void reset() {
        TestGame.writeConfig(TestGame.DEFAULT_CONFIG);
        BiomeRemoverConfig.reloadFromDisk();
    }

    @Test
    void eachPacketSurvivesEncodingAndDecoding() {
        // The entry's dimensions text holds two names and the disabled set holds two ids, so
        // fields with several values are covered.
        OpenBiomeRemoverScreenS2CPacket open = new OpenBiomeRemoverScreenS2CPacket(
                List.of(new BiomeRegistryHelper.BiomeEntry(FOREST, "Forest", "minecraft", "Overworld, End")), Set.of(DESERT, FOREST));
        // All four packets share one buffer and are read back in the same order, so each decode
        // must consume exactly the bytes its encode wrote, or every later packet would decode
        // wrong.
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        OpenBiomeRemoverScreenS2CPacket.encode(open, buffer);
        SyncDisabledBiomesS2CPacket.encode(new SyncDisabledBiomesS2CPacket(Set.of(DESERT)), buffer);
        UpdateBiomeStateC2SPacket.encode(new UpdateBiomeStateC2SPacket(FOREST, true), buffer);
        ReloadConfigC2SPacket.encode(new ReloadConfigC2SPacket(), buffer);

        assertEquals(open, OpenBiomeRemoverScreenS2CPacket.decode(buffer));
        assertEquals(new SyncDisabledBiomesS2CPacket(Set.of(DESERT)), SyncDisabledBiomesS2CPacket.decode(buffer));
        assertEquals(new UpdateBiomeStateC2SPacket(FOREST, true), UpdateBiomeStateC2SPacket.decode(buffer));
        // The reload packet has no fields, so this only shows that decode returns an equal
        // instance.
        assertEquals(new ReloadConfigC2SPacket(), ReloadConfigC2SPacket.decode(buffer));
    }

    @Test
    void playersBelowLevelTwoAreRefused() {
        // Level 1 is below the required 2, so neither handler may act for this player.
        ServerPlayer guest = new ServerPlayer(TestGame.overworld(), 1, GAME.minecraft());
        UpdateBiomeStateC2SPacket.handle(new UpdateBiomeStateC2SPacket(FOREST, true), () -> new NetworkEvent.Context(guest));
        assertFalse(BiomeRemoverConfig.isBiomeDisabled(FOREST));

        // The file now disables desert; a refused reload must not read it.
        TestGame.writeConfig(TestGame.DEFAULT_CONFIG.replace("disabledBiomes = []", "disabledBiomes = [\"minecraft:desert\"]"));
        ReloadConfigC2SPacket.handle(new ReloadConfigC2SPacket(), () -> new NetworkEvent.Context(guest));
        assertFalse(BiomeRemoverConfig.isBiomeDisabled(DESERT));
        // A context with no sender is refused as well.
        ReloadConfigC2SPacket.handle(new ReloadConfigC2SPacket(), () -> new NetworkEvent.Context(null));
        assertFalse(BiomeRemoverConfig.isBiomeDisabled(DESERT));
    }

    @Test
    void anUnknownBiomeIdIsAnsweredWithTheServersState() {
        TestGame.input("/biomeremover");
        // The change is made on the server only, and the open screen is not told, so its row still
        // says Enabled.
        BiomeRemoverConfig.setBiomeDisabled(DESERT, true);
        assertTrue(TestGame.rows().contains("Desert minecraft:desert Overworld Enabled"), "the screen has not heard of it yet");

        // An update for an id that is not in the registry leaves the config unchanged, but the
        // handler still sends the server's state, which brings the desert row up to date.
        UpdateBiomeStateC2SPacket.handle(new UpdateBiomeStateC2SPacket(new ResourceLocation("minecraft", "nowhere"), true),
                () -> new NetworkEvent.Context(GAME.player()));
        assertEquals(Set.of(DESERT), BiomeRemoverConfig.getDisabledBiomes());
        assertTrue(TestGame.rows().contains("Desert minecraft:desert Overworld Disabled"));
        GAME.minecraft().m_91152_(null);
    }
}
