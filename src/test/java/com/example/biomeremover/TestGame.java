package com.example.biomeremover;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.main.Main;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

/** The started client and integrated server that every test shares, as the mod is constructed once per JVM. */
public final class TestGame {
    public static final Path GAME_DIR;
    public static final Main GAME;
    /** The config file as the mod wrote it on the first start. */
    public static final String DEFAULT_CONFIG;

    static {
        // The game starts once per JVM, on first use of this class. If this block throws, the
        // class fails to initialise and every later use of it fails too.
        try {
            // A fresh temporary directory holds no config from an earlier run, so the mod writes
            // its defaults.
            GAME_DIR = Files.createTempDirectory("biomeremover-test");
            GAME = Main.start("--gameDir", GAME_DIR.toString());
            // Read at once, before any test rewrites the file.
            DEFAULT_CONFIG = Files.readString(configFile());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private TestGame() {
    }

    public static ServerLevel overworld() {
        return GAME.server().m_129783_();
    }

    public static Holder<Biome> biome(String path) {
        Registry<Biome> registry = overworld().m_9598_().m_175515_(Registries.f_256952_);
        return registry.m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", path)));
    }

    public static Path configFile() {
        return GAME_DIR.resolve("config/biomeremover-common.toml");
    }

    public static void writeConfig(String text) {
        try {
            // writeString replaces the whole file, which the tests rely on when writing a shorter
            // or broken config.
            Files.writeString(configFile(), text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** The narration of each row of the open screen's biome list: name, id, dimensions and state. */
    public static List<String> rows() {
        // Throws when the open screen has no list child, so a missing list never reads as zero
        // rows.
        AbstractSelectionList<?> list = (AbstractSelectionList<?>) GAME.minecraft().f_91080_.m_6702_().stream()
                .filter(child -> child instanceof AbstractSelectionList<?>)
                .findFirst()
                .orElseThrow();
        // Every row must be an ObjectSelectionList.Entry, or the cast throws.
        return list.m_6702_().stream().map(row -> ((ObjectSelectionList.Entry<?>) row).m_142172_().getString()).toList();
    }

    /** Runs the input lines as the player types them, and returns what the client printed. */
    public static String input(String... lines) {
        PrintStream previous = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Everything printed to System.out while the lines run is captured, from any thread.
        System.setOut(new PrintStream(output, true));
        try {
            for (String line : lines) {
                GAME.input(line);
            }
        } finally {
            // The real System.out is restored even when a line throws, so later tests print
            // normally.
            System.setOut(previous);
        }
        return output.toString();
    }
}
