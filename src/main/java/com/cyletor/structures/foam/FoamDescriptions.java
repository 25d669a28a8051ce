/*
 * Turns a possibly null type identifier into a chat component for descriptions.
 */
package com.cyletor.structures.foam;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

final class FoamDescriptions {
    private FoamDescriptions() {}

    static MutableComponent of(@Nullable Identifier type, Function<Identifier, String> key, Object... arguments) {
        if (type == null) return Component.literal("unregistered type");
        // The key function picks the translation key, and the identifier's own text is shown if no
        // translation exists.
        return Component.translatableWithFallback(key.apply(type), type.toString(), arguments);
    }
}
