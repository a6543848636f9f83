/*
 * Opens the biome list screen on the client and feeds later disabled-biome sets into it.
 * openScreen passes a new BiomeRemoverScreen to the client's m_91152_, while syncDisabledBiomes
 * updates only a screen that is already showing.
 */
package com.example.biomeremover.client;

import com.example.biomeremover.biome.BiomeRegistryHelper;
import com.example.biomeremover.client.screen.BiomeRemoverScreen;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BiomeRemoverClient {
    private BiomeRemoverClient() {
    }

    public static void openScreen(List<BiomeRegistryHelper.BiomeEntry> biomes, Set<ResourceLocation> disabledBiomes) {
        Minecraft.m_91087_().m_91152_(new BiomeRemoverScreen(Component.m_237115_("biomeremover.screen.title"), biomes, disabledBiomes));
    }

    public static void syncDisabledBiomes(Set<ResourceLocation> disabledBiomes) {
        // A set that arrives while another screen, or none, is showing is dropped here and not
        // kept for later.
        if (Minecraft.m_91087_().f_91080_ instanceof BiomeRemoverScreen screen) {
            screen.replaceDisabledBiomes(disabledBiomes);
        }
    }
}
