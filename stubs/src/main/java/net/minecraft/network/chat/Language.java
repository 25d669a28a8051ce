// Stand-in for the game's translation table (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;
import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;
public final class Language {
    /**
     * One static table filled by load and put, while the game reads translations through the
     * current instance from Language.getInstance().
     */
    private static final Map<String, String> TABLE = new ConcurrentHashMap<>();
    public static void load(InputStream json) throws IOException {
        try (var reader = new InputStreamReader(json, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
        } catch (RuntimeException e) { throw new IOException("Bad language file: " + e.getMessage(), e); }
    }
    public static void put(String key, String format) { TABLE.put(key, format); }
    public static boolean has(String key) { return TABLE.containsKey(key); }
    public static String getOrDefault(String key, String fallback) { return TABLE.getOrDefault(key, fallback); }
}
