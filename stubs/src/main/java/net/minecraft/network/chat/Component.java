// Stand-in for the game's chat text (net.minecraft), written from this mod's calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import org.jspecify.annotations.Nullable;

/** A piece of chat: its own text (literal or translated), a style and appended siblings. */
public interface Component extends Message {
    Style getStyle();

    List<Component> getSiblings();

    /** Only this piece's own text, in English, without the siblings. */
    String getContentString();

    /** The whole text in English: own text, then each sibling's. */
    @Override default String getString() {
        StringBuilder text = new StringBuilder(getContentString());
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }

    static MutableComponent empty() { return literal(""); }

}
