/*
 * Entry point built by the mod loader. The constructor registers the common TOML config, and hooks
 * the BIOME_SOURCES register and the config load and reload handlers onto the mod event bus. It
 * then sets up networking and finally subscribes the instance to the game-wide event bus.
 */
package com.example.biomeremover;

import com.example.biomeremover.biome.BiomeRemoverBiomeSources;
import com.example.biomeremover.config.BiomeRemoverConfig;
import com.example.biomeremover.network.NetworkHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(BiomeRemoverMod.MOD_ID)
public final class BiomeRemoverMod {
    public static final String MOD_ID = "biomeremover";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BiomeRemoverMod() {
        // The config file name is built from the mod id, so it resolves to
        // biomeremover-common.toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BiomeRemoverConfig.SPEC, MOD_ID + "-common.toml");

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BiomeRemoverBiomeSources.BIOME_SOURCES.register(modBus);
        modBus.addListener(BiomeRemoverConfig::onConfigLoading);
        modBus.addListener(BiomeRemoverConfig::onConfigReloading);

        NetworkHandler.register();

        MinecraftForge.EVENT_BUS.register(this);
    }
}
