// Stand-in for the game's int provider (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;

/** Gives an int in [minInclusive, maxInclusive] each time it is sampled. See {@link IntProviders#CODEC}. */
public interface IntProvider {
    int sample(RandomSource random);

    int minInclusive();

    int maxInclusive();

    String type();

}
