// Stand-in for the game's item data component type (net.minecraft), written from this mod's calls.
package net.minecraft.core.component;
/**
 * Equal by name here, unlike the game's component types, which compare by identity.
 */
public record DataComponentType<T>(String name) {
    public String toString() { return name; }
}
