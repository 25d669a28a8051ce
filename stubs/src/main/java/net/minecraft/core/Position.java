// Stand-in for the game's floating-point position interface (net.minecraft), written from this mod's calls.
package net.minecraft.core;
public interface Position {
    double x();
    double y();
    double z();
}
