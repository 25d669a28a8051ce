// Stand-in for the game's height providers (net.minecraft), written from this mod's calls: constant or uniform absolute Y.
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public record HeightProvider(int minY, int maxY) {
    public static final Codec<HeightProvider> CODEC = Codec.either(Codec.INT, RecordCodecBuilder.<HeightProvider>create(i -> i.group(
            Codec.INT.fieldOf("min_inclusive").forGetter(HeightProvider::minY), Codec.INT.fieldOf("max_inclusive").forGetter(HeightProvider::maxY)).apply(i, HeightProvider::new))
            .validate(p -> p.minY <= p.maxY ? DataResult.success(p) : DataResult.error(() -> "max_inclusive below min_inclusive"))).xmap(
            e -> e.map(y -> new HeightProvider(y, y), p -> p), p -> p.minY == p.maxY ? Either.left(p.minY) : Either.right(p));

    /**
     * The context goes unused; the game's providers need it to resolve anchors above bottom or
     * below top.
     */
    public int sample(RandomSource random, WorldGenerationContext context) { return minY == maxY ? minY : minY + random.nextInt(maxY - minY + 1); }
}
