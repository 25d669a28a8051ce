// Stand-in for the game's data generation provider: one writer of generated files.
package net.minecraft.data;
import java.io.*;
public interface DataProvider {
    /**
     * Runs synchronously and takes no output cache here, unlike the game's run, which takes a
     * cached output and returns a future.
     */
    void run() throws IOException;
    String getName();
}
