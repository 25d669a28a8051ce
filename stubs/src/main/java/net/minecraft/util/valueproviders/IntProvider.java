// Stand-in for the game's int provider (net.minecraft), written from this mod's calls.
package net.minecraft.util.valueproviders;
import com.mojang.serialization.*;
import net.minecraft.util.*;
public interface IntProvider {
    int sample(RandomSource random);
    int minInclusive();
    int maxInclusive();
    String type();
}
