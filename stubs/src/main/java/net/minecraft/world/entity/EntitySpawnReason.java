// Stand-in for the game's entity spawn reasons (net.minecraft), written from this mod's calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason { STRUCTURE }
