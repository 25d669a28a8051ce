// Stand-in for the game's translation table (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The English translation table, from translation key to format string (with %s and %1$s). */
public final class Language {
    private static final Map<String, String> TABLE = new ConcurrentHashMap<>();

    private Language() {}

    public static void load(InputStream json) throws IOException {
        try (var reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
            JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
            object.entrySet().forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
        } catch (RuntimeException e) {
            throw new IOException("Bad language file: " + e.getMessage(), e);
        }
    }

    public static void put(String key, String format) { TABLE.put(key, format); }

    public static boolean has(String key) { return TABLE.containsKey(key); }

    public static String getOrDefault(String key, String fallback) { return TABLE.getOrDefault(key, fallback); }

    public static String getOrDefault(String key) { return getOrDefault(key, key); }
}
