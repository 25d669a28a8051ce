// Stand-in for the game's feature pool element (net.minecraft), written from this mod's calls; the stand-in world has no features, so no element type makes one.
package net.minecraft.world.level.levelgen.structure.pools;

/**
 * Carries no feature, unlike the game's element, which places one.
 */
public abstract class FeaturePoolElement extends StructurePoolElement {
    protected FeaturePoolElement(StructureTemplatePool.Projection projection) { super(projection); }
}
