/*
 * Runs data generation into a temporary folder and compares the English language file it writes
 * with the one committed under src/main/resources.
 */
package com.cyletor.structures.data.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class ASLanguageProviderTest {
    private static final String LANG = "assets/cyletor_structures/lang/en_us.json";

    @Test
    void dataGenerationWritesEveryEnglishString() throws Exception {
        Path out = Files.createTempDirectory("data");
        // Writes every generated asset under out, including the language file read below.
        Main.generateData(out);
        JsonObject written = read(out.resolve(LANG)), committed = read(Path.of("src/main/resources", LANG));
        // The two must match exactly, so any change to a string in the provider also needs the
        // committed file regenerated.
        assertEquals(committed, written);
        // Spot checks cover one string each for an item, a block and a foam spread restriction.
        assertEquals("Small Room Foam", written.get("item.cyletor_structures.foam.small_room").getAsString());
        assertEquals("Foam Spreader", written.get("block.cyletor_structures.foam_spreader").getAsString());
        assertEquals("Only spreads under a roof", written.get("foam_spread_restriction.cyletor_structures.requires_shelter").getAsString());
    }

    private static JsonObject read(Path path) throws Exception {
        return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
    }
}
