// Stand-in for the game's chat text (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;
import com.mojang.brigadier.*;
import java.util.*;
public interface Component extends Message {
    Style getStyle();
    List<Component> getSiblings();
    String getContentString();
    default String getString() {
        StringBuilder text = new StringBuilder(getContentString());
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
    MutableComponent copy();
    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return new MutableComponent(null, key, fallback, args); }
    static MutableComponent empty() { return literal(""); }
}
