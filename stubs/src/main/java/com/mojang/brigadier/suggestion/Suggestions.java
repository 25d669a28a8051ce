// Stand-in for the command library's suggestion list (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.suggestion;
import java.util.*;
/**
 * Plain strings here; the library lists Suggestion objects with ranges.
 */
public record Suggestions(int start, List<String> getList) {
}
