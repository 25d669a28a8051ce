// Stand-in for the command library's suggestion list (com.mojang.brigadier), written from this mod's calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** Completions, sorted and without repeats, for the input text from {@code start} on. */
public record Suggestions(int start, List<String> getList) {
}
