// Stand-in for Minecraft's Language: en_us translations of minecraft and each loaded mod.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    /**
     * Reads only en_us from the classpath, skips a missing file and lets later loads overwrite
     * keys, unlike Minecraft's language choice.
     */
    public static synchronized void load(String namespace) {
        try (InputStream stream = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (stream != null) {
                JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read the " + namespace + " language file", exception);
        }
    }

    public static String m_118919_(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
