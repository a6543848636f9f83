/*
 * Replaces each server level's chunk-generator biome source with a FilteringBiomeSource wrapper
 * when the level loads. The generator's biome-source field is looked up reflectively once, at
 * class initialization. It is checked for type, non-static modifiers and accessibility, so a
 * mismatch fails with IllegalStateException before any level is touched. Injection is skipped when
 * the biomeremover.perf.disableFilter system property is true, when the source is already wrapped,
 * or when the field's value differs from what the generator's m_62218_ returns.
 */
package com.example.biomeremover.biome;

import com.example.biomeremover.BiomeRemoverMod;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = BiomeRemoverMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BiomeGenerationHandler {
    static final String BIOME_SOURCE_FIELD_SRG_NAME = "f_62137_";

    /**
     * Set while the class initializes. If resolveBiomeSourceField throws, the class fails to
     * initialize and no level load can be handled.
     */
    private static final Field BIOME_SOURCE_FIELD = resolveBiomeSourceField();

    private BiomeGenerationHandler() {
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Levels that are not ServerLevel instances are ignored.
        if (event.getLevel() instanceof ServerLevel level) {
            injectFilteringBiomeSource(level);
        }
    }

    public static void injectFilteringBiomeSource(ServerLevel level) {
        if (Boolean.getBoolean("biomeremover.perf.disableFilter")) {
            return;
        }
        ChunkGenerator generator = level.m_7726_().m_8481_();
        BiomeSource originalBiomeSource = generator.m_62218_();
        // An already-wrapped source is left alone, so repeated loads never nest one
        // FilteringBiomeSource inside another.
        if (originalBiomeSource instanceof FilteringBiomeSource) {
            return;
        }

        try {
            Object storedBiomeSource = BIOME_SOURCE_FIELD.get(generator);
            // If the getter reports a different object than the field holds, the field is not the
            // source this generator exposes. The generator is then left untouched and a warning is
            // logged.
            if (storedBiomeSource != originalBiomeSource) {
                BiomeRemoverMod.LOGGER.warn(
                        "Skipping biome-source filtering for level {} because its custom chunk generator does not expose the base biomeSource field.",
                        level.m_46472_().m_135782_()
                );
                return;
            }

            BIOME_SOURCE_FIELD.set(generator, new FilteringBiomeSource(originalBiomeSource));
        } catch (IllegalAccessException | IllegalArgumentException exception) {
            throw new IllegalStateException(
                    "Failed to install filtering biome source through the transformed ChunkGenerator field.",
                    exception
            );
        }

        BiomeRemoverMod.LOGGER.info(
                "Installed filtering biome source for level {}.",
                level.m_46472_().m_135782_()
        );
    }

    private static Field resolveBiomeSourceField() {
        Field field;
        try {
            field = ObfuscationReflectionHelper.findField(ChunkGenerator.class, BIOME_SOURCE_FIELD_SRG_NAME);
        } catch (RuntimeException exception) {
            throw new IllegalStateException(
                    "Could not resolve the ChunkGenerator biome-source field from SRG name "
                            + BIOME_SOURCE_FIELD_SRG_NAME
                            + "; verify mappings and the access transformer.",
                    exception
            );
        }

        // The check is for the exact type, so a field declared as a subclass or as another type is
        // rejected.
        if (field.getType() != BiomeSource.class) {
            throw new IllegalStateException(
                    "ChunkGenerator biome-source field has an unexpected type: " + field.getType().getName()
            );
        }
        if (Modifier.isStatic(field.getModifiers())) {
            throw new IllegalStateException("ChunkGenerator biome-source field unexpectedly became static.");
        }
        if (!field.trySetAccessible()) {
            throw new IllegalStateException("ChunkGenerator biome-source field is not accessible; verify the access transformer.");
        }
        return field;
    }
}
