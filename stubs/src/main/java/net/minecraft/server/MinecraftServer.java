// Stand-in for Minecraft's integrated server: the registries built from the vanilla biome data, the three
// levels with their generators, the players and the command dispatcher.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.level.LevelEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    /**
     * Biomes, the three dimensions and the registries are built straight from one bundled JSON
     * resource, with no data packs, world presets or saved world, which Minecraft's server loads
     * its worldgen from.
     */
    public MinecraftServer(long seed) {
        MappedRegistry<Biome> biomes = loadBiomes();
        MappedRegistry<LevelStem> stems = new MappedRegistry<>(Registries.f_256862_);
        Map<ResourceKey<Level>, TagKey<Biome>> dimensions = Map.of(
                Level.f_46428_, BiomeTags.f_215817_, Level.f_46429_, BiomeTags.f_207612_, Level.f_46430_, BiomeTags.f_215818_);
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            ChunkGenerator generator = new NoiseBasedChunkGenerator(new MultiNoiseBiomeSource(List.copyOf(biomes.m_203611_(dimensions.get(dimension)))));
            stems.m_255290_(ResourceKey.m_135785_(Registries.f_256862_, dimension.m_135782_()), new LevelStem(generator), Set.of());
            levels.put(dimension, new ServerLevel(this, dimension, generator, new RandomState(seed)));
        }
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(Map.of(
                Registries.f_256952_, biomes, Registries.f_256862_, stems, Registries.f_256826_, BuiltInRegistries.f_256737_));
    }

    private static MappedRegistry<Biome> loadBiomes() {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(
                MinecraftServer.class.getResourceAsStream("/data/minecraft/biomes.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read the vanilla biome data", exception);
        }
        Map<String, Set<TagKey<Biome>>> tagsByBiome = new LinkedHashMap<>();
        data.getAsJsonObject("tags").entrySet().forEach(tag -> tag.getValue().getAsJsonArray().forEach(biome ->
                tagsByBiome.computeIfAbsent(biome.getAsString(), ignored -> new HashSet<>())
                        .add(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", tag.getKey())))));
        MappedRegistry<Biome> registry = new MappedRegistry<>(Registries.f_256952_);
        data.getAsJsonObject("biomes").entrySet().forEach(entry -> {
            JsonArray values = entry.getValue().getAsJsonArray();
            Biome biome = new Biome(values.get(0).getAsFloat(), values.get(1).getAsBoolean(),
                    new BiomeGenerationSettings(values.get(2).getAsBoolean() ? List.of("trees") : List.of()));
            registry.m_255290_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", entry.getKey())),
                    biome, tagsByBiome.getOrDefault(entry.getKey(), Set.of()));
        });
        return registry;
    }

    public void m_130011_() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        levels.values().forEach(level -> MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level)));
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }
}
