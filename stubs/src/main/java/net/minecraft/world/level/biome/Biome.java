// Stand-in for the game's biome (net.minecraft), written from this mod's calls: a plain value with a temperature.
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;

    public Biome(float temperature) { this.temperature = temperature; }

    public float getBaseTemperature() { return temperature; }
}
