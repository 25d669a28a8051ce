/*
 * Defines the fixed foam presets, each pairing a spread behavior with restrictions and their
 * values, and maps a stack to its preset through the "preset" string in its custom data. Preset
 * builds the item's translation key and the tooltip lines, one for the behavior and one per
 * restriction, from their registry ids. Behaviors and restriction types are held as suppliers and
 * resolved only when descriptions are built.
 */
package com.cyletor.structures.foam;

import com.cyletor.structures.registry.ASFoamSpreadBehaviors;
import com.cyletor.structures.registry.ASFoamSpreadRestrictions;
import com.cyletor.structures.registry.ASRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The kinds of foam item. A stack names its preset in its custom data under "preset"; a stack
 * without one is the first preset.
 */
public final class FoamPresets {
    /**
     * With no restrictions, this preset shows the unbounded line in its tooltip.
     */
    public static final Preset ROOM = new Preset("room", ASFoamSpreadBehaviors.FACES, List.of());
    public static final Preset SMALL_ROOM = new Preset("small_room", ASFoamSpreadBehaviors.FACES,
            List.of(new Restriction(ASFoamSpreadRestrictions.MAX_DISTANCE, 8)));
    public static final Preset CAVE = new Preset("cave", ASFoamSpreadBehaviors.FACES_AND_EDGES,
            List.of(new Restriction(ASFoamSpreadRestrictions.REQUIRES_SHELTER, 0), new Restriction(ASFoamSpreadRestrictions.MAX_DISTANCE, 32)));
    /**
     * This restriction's value is 0, unlike the distance bound of 8 or 32 used by the room and
     * cave presets.
     */
    public static final Preset WALL = new Preset("wall", ASFoamSpreadBehaviors.PLANAR,
            List.of(new Restriction(ASFoamSpreadRestrictions.STACK_COUNT_DISTANCE, 0)));
    /**
     * The order matters: the first entry is the default whenever a stack names no preset or an
     * unknown one.
     */
    public static final List<Preset> ALL = List.of(ROOM, SMALL_ROOM, CAVE, WALL);

    private FoamPresets() {}

    /** {@return the preset a foam stack names, or the first one} */
    public static Preset of(ItemStack stack) {
        // A stack without custom data reads an empty tag, so its name is blank, matches no preset
        // and falls back to the first.
        var name = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr("preset", "");
        return ALL.stream().filter(preset -> preset.name().equals(name)).findFirst().orElse(ALL.getFirst());
    }

    /** @param name lower_snake_case, it gives the item's English name */
    public record Preset(String name, Supplier<FoamSpreadBehavior> behavior, List<Restriction> restrictions) {
        public String translationKey() {
            return "item.cyletor_structures.foam." + name;
        }

        /** {@return the behaviour's description, then each restriction's, or the unbounded line} */
        public List<MutableComponent> descriptions() {
            var lines = new ArrayList<MutableComponent>();
            // The behaviour line is built from its registry id and its description key.
            lines.add(FoamDescriptions.of(ASRegistries.FOAM_SPREAD_BEHAVIORS.getKey(behavior.get()), FoamSpreadBehavior::descriptionKey));
            for (var restriction : restrictions) {
                // Each restriction line also receives its value, so small_room's distance line
                // gets 8.
                lines.add(FoamDescriptions.of(ASRegistries.FOAM_SPREAD_RESTRICTIONS.getKey(restriction.type().get()), FoamSpreadRestriction::descriptionKey, restriction.value()));
            }
            if (restrictions.isEmpty()) lines.add(Component.translatable("tooltip.cyletor_structures.foam.unbounded"));
            return lines;
        }
    }

    /** A restriction with its value, e.g. the distance of max_distance. */
    public record Restriction(Supplier<FoamSpreadRestriction> type, int value) {}
}
