// Stand-in for the game's data generation output folder (net.minecraft), written from this mod's calls.
package net.minecraft.data;
import java.nio.file.*;
public class PackOutput {
    private final Path outputFolder;
    public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }
    public Path getOutputFolder() { return outputFolder; }
}
