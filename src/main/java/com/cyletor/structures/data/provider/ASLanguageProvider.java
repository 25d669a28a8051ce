/*
 * Builds the English (en_us) language file for the mod's namespace at data-generation time by
 * registering each player-facing string under its translation key. addTranslations delegates to
 * one helper per feature (blocks and foam, the fixture screen, the report, loot, pieces, spread
 * and check commands, structure block commands) and adds the configuration strings itself. Some
 * keys are literal strings; others are asked of the objects that later look them up, such as
 * blocks, foam presets, spread behaviors and restrictions, spread reasons and steps, and check
 * subjects, so the file follows those keys if they change. Every key must be unique across all
 * helpers, because the LanguageProvider base rejects a key added twice and the data run then
 * fails. Values use Java format placeholders as Minecraft's translatable text reads them: %s takes
 * the next argument, %1$s picks one by position, and %% prints a single percent sign.
 */
package com.cyletor.structures.data.provider;

import com.cyletor.structures.CyletorStructures;
import com.cyletor.structures.client.compat.SpreadWaypointsClient;
import com.cyletor.structures.debug.StructureCheck;
import com.cyletor.structures.debug.StructureSpread;
import com.cyletor.structures.foam.FoamPresets;
import com.cyletor.structures.foam.FoamSpreadBehavior;
import com.cyletor.structures.foam.FoamSpreadRestriction;
import com.cyletor.structures.registry.ASBlocks;
import com.cyletor.structures.registry.ASFoamSpreadBehaviors;
import com.cyletor.structures.registry.ASFoamSpreadRestrictions;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Generates the en_us language file for the "cyletor_structures" namespace during data generation.
 * Every string shown to players is registered here by key.
 */
public class ASLanguageProvider extends LanguageProvider {
    public ASLanguageProvider(PackOutput output) {
        // The mod id picks the namespace and "en_us" the locale, so the output is that namespace's
        // lang/en_us.json.
        super(output, CyletorStructures.MOD_ID, "en_us");
    }

    @Override
    protected void addTranslations() {
        // Helpers only add entries, so their order changes nothing as long as no two of them add
        // the same key.
        blocksAndItems();
        foam();
        fixtureScreen();

        // Each configuration setting gets a name key and a second key formed by appending
        // ".tooltip" to it.
        add("cyletor_structures.configuration.structure_block_name_tags", "Structure Block Name Tags");
        add("cyletor_structures.configuration.structure_block_name_tags.tooltip",
            "Shows a structure block's template name above it. Turn this off if another mod replaces the structure block's renderer.");
        add("cyletor_structures.configuration.jigsaw_name_tags", "Jigsaw Name Tags");
        add("cyletor_structures.configuration.jigsaw_name_tags.tooltip",
            "Shows a jigsaw's pool above it. Turn this off if another mod adds a renderer for jigsaws.");

        reports();
        lootStats();
        pieces();
        spread();
        check();
        structureBlocks();
    }

    private void blocksAndItems() {
        addBlock(ASBlocks.FOAM, "Foam");
        addBlock(ASBlocks.FOAM_SPREADER, "Foam Spreader");
        addBlock(ASBlocks.FIXTURE, "Fixture");
        // Preset names come from FoamPresets.ALL, so a new preset gets its English name with no
        // edit here; each preset's translationKey must be distinct, or the second add fails.
        for (var preset : FoamPresets.ALL) {
            // Splits the preset name on underscores and capitalizes the first letter of each part,
            // so "red_sand" becomes "Red Sand Foam"; each part must be non-empty for substring(0,
            // 1). Locale.ROOT keeps the uppercase rules the same on every machine, for example for
            // the letter i under a Turkish locale.
            var words = Arrays.stream(preset.name().split("_"))
                .map(word -> word.substring(0, 1).toUpperCase(java.util.Locale.ROOT) + word.substring(1));
            add(preset.translationKey(), words.collect(Collectors.joining(" ")) + " Foam");
        }
    }

    private void foam() {
        // The %s receives the name of the key to hold, so the text doesn't hard-code a key
        // binding.
        add("tooltip.cyletor_structures.foam.fill", "Hold %s while placing to fill the space:");
        add("tooltip.cyletor_structures.foam.unbounded", "Never stops, only walls contain it");
        // Description keys are built from the registered behavior and restriction ids, so a new
        // behavior or restriction needs its own line here.
        add(FoamSpreadBehavior.descriptionKey(ASFoamSpreadBehaviors.FACES.getId()), "Spreads to the six adjacent blocks");
        add(FoamSpreadBehavior.descriptionKey(ASFoamSpreadBehaviors.EDGES.getId()), "Spreads diagonally across block edges");
        add(FoamSpreadBehavior.descriptionKey(ASFoamSpreadBehaviors.FACES_AND_EDGES.getId()), "Spreads to adjacent blocks and across block edges");
        add(FoamSpreadBehavior.descriptionKey(ASFoamSpreadBehaviors.PLANAR.getId()), "Spreads flat, across the plane you are looking at");
        // This restriction's text takes the distance limit as its one argument.
        add(FoamSpreadRestriction.descriptionKey(ASFoamSpreadRestrictions.MAX_DISTANCE.getId()), "Stops %s blocks from where it was placed");
        add(FoamSpreadRestriction.descriptionKey(ASFoamSpreadRestrictions.REQUIRES_SHELTER.getId()), "Only spreads under a roof");
        add(FoamSpreadRestriction.descriptionKey(ASFoamSpreadRestrictions.STACK_COUNT_DISTANCE.getId()), "Reaches as many blocks as the stack has items");
    }

    private void fixtureScreen() {
        // The count of alternatives fills the %s; the chance text below starts with a comma
        // because it is appended after other text.
        add("tooltip.cyletor_structures.fixture.hold_shift", "%s alternatives, hold Shift to list them");
        add("tooltip.cyletor_structures.fixture.chance", ", runs %s of the time");
        add("screen.cyletor_structures.fixture", "Fixture");
        add("screen.cyletor_structures.page.fixtures", "Fixtures");
        add("screen.cyletor_structures.page.settings", "Settings");
        // Two arguments in order, so arguments (2, 5) give "Alternative 2 of 5".
        add("screen.cyletor_structures.alternatives", "Alternative %s of %s");
        add("screen.cyletor_structures.previous", "Previous alternative");
        add("screen.cyletor_structures.next", "Next alternative");
        add("screen.cyletor_structures.add", "Add a copy of this alternative");
        add("screen.cyletor_structures.remove", "Remove this alternative");
        add("screen.cyletor_structures.type", "Type");
        add("screen.cyletor_structures.weight", "Weight");
        add("screen.cyletor_structures.generation_chance", "Generation chance");
        add("screen.cyletor_structures.generation_chance.tooltip",
            "The chance, from 0 to 1, that this alternative runs once it's drawn. Blank for always.");
        add("screen.cyletor_structures.conditions", "Conditions");
        add("screen.cyletor_structures.conditions.tooltip",
            "Conditions as SNBT that must all pass where the fixture acts, or this alternative isn't drawn. Takes biomes, dimensions, heights and NeoForge conditions like neoforge:mod_loaded. Blank for always.");
        add("screen.cyletor_structures.parameters", "Parameters");
        add("screen.cyletor_structures.required", "Required");
        add("screen.cyletor_structures.none", "None");
        add("screen.cyletor_structures.custom_name", "Name");
        add("screen.cyletor_structures.offset", "Offset");
        add("screen.cyletor_structures.offset.tooltip",
            "Where the fixture acts, from the bottom center of the marker, along the template's axes. At most %s blocks along each axis.");
        add("screen.cyletor_structures.becomes", "Becomes");
        add("screen.cyletor_structures.becomes.hint", "air, or water if waterlogged");
        add("screen.cyletor_structures.use_gravity", "Snap to ground");
        add("screen.cyletor_structures.mark_post_processing", "Mark for post-processing");
        add("screen.cyletor_structures.generate", "Generate now");
        add("screen.cyletor_structures.generate.tooltip",
            "Saves, then runs this marker in place. The marker goes back into your inventory first.");
    }

    private void reports() {
        // Three arguments in order, and %% ends as a literal percent: arguments ("Iron Ingot", 12,
        // 40) give " Iron Ingot × 12 (40%)". The leading space is part of the text and sets these
        // lines apart from a report's header line.
        add("commands.cyletor_structures.report.line", " %s × %s (%s%%)");
        add("commands.cyletor_structures.report.more", " [+%s more]");
        add("commands.cyletor_structures.report.gone", "That report is no longer kept, run the command again");
        add("commands.cyletor_structures.report.copy", "[copy]");
        add("commands.cyletor_structures.report.copy_hover", "Copy as tab-separated values, e.g. for a spreadsheet");
    }

    private void lootStats() {
        // Four arguments in order; the last is a number followed by a literal percent sign, so a
        // value of 25 reads "25% empty".
        add("commands.cyletor_structures.loot_stats.summary", "%s opened %s times with luck %s, %s%% empty");
        add("commands.cyletor_structures.loot_stats.range_chest", "%s to %s per chest");
        add("commands.cyletor_structures.loot_stats.range_structure", "%s to %s per structure");
        add("commands.cyletor_structures.loot_stats.range_template", "%s to %s per template");
        add("commands.cyletor_structures.loot_stats.template_summary", "%s placed %s times with luck %s, %s%% without loot");
        add("commands.cyletor_structures.loot_stats.unknown_template", "Template %s doesn't exist");
        add("commands.cyletor_structures.loot_stats.failed", "The loot stats report failed: %s");
        // The trailing ellipsis is a single Unicode character, like the × signs used elsewhere.
        add("commands.cyletor_structures.loot_stats.structure_started", "Looking for %s layouts of %s within %s chunks…");
        add("commands.cyletor_structures.loot_stats.no_layouts", "%s doesn't generate within %s chunks");
        add("commands.cyletor_structures.loot_stats.structure_summary", "%s: %s layouts within %s chunks with luck %s, %s%% without loot");
        add("commands.cyletor_structures.loot_stats.structure_mix", " Layouts per structure: %s");
        add("commands.cyletor_structures.loot_stats.sources", " %s loot sources, hover to list them");
        add("commands.cyletor_structures.loot_stats.code_pieces", " Not counted: %s pieces per %s that place their contents in code");
        add("commands.cyletor_structures.loot_stats.data_markers", " Not counted: %s data markers per %s, which the pieces turn into containers or entities in code");
    }

    private void pieces() {
        // Positional placeholders swap the order of the arguments: the first argument is the seed
        // count and the second the structure, so arguments (100, "Village") give "Laying out
        // Village at 100 random seeds…".
        add("commands.cyletor_structures.pieces.started", "Laying out %2$s at %1$s random seeds…");
        add("commands.cyletor_structures.pieces.failed", "The pieces report failed: %s");
        add("commands.cyletor_structures.pieces.none", "%s laid out no pieces in %s tries");
        add("commands.cyletor_structures.pieces.summary", "%s: %s layouts at random seeds, %s%% laid out no pieces");
        add("commands.cyletor_structures.pieces.count", " %s pieces per layout, %s to %s");
        // Six arguments: the first three are the average width, height and depth and the last
        // three the largest ones, each joined by ×.
        add("commands.cyletor_structures.pieces.size", " %s × %s × %s blocks on average, up to %s × %s × %s");
        add("commands.cyletor_structures.pieces.open_jigsaws", " %s open jigsaws per layout");
        add("commands.cyletor_structures.pieces.range", "%s to %s per layout");
        add("commands.cyletor_structures.pieces.depth", "%s to %s jigsaws deep, %s on average");
        // Uses the same argument order as the pieces start message: seed count first, structure
        // second.
        add("commands.cyletor_structures.gallery.started", "Laying out %2$s at %1$s random seeds…");
        add("commands.cyletor_structures.gallery.failed", "The gallery failed: %s");
        add("commands.cyletor_structures.gallery.placed", "Placed %s layouts of %s in rows of %s");
    }

    private void spread() {
        add("commands.cyletor_structures.spread.started", "Checking where %s would generate within %s chunks…");
        add("commands.cyletor_structures.spread.failed", "The spread report failed: %s");
        // no_set and set_unused both end in "never generates here" but take different arguments:
        // the first a structure, the second a structure set.
        add("commands.cyletor_structures.spread.no_set", "%s is in no structure set of this dimension, so it never generates here");
        add("commands.cyletor_structures.spread.set_unused", "%s isn't a structure set of this dimension, so it never generates here");
        add("commands.cyletor_structures.spread.invalid_set", "There is no structure set \"%s\"");
        add("commands.cyletor_structures.spread.invalid_placement", "Not a valid placement: %s");
        add("commands.cyletor_structures.spread.rings_placement", "Concentric rings are worked out when the world loads, so only a set's own can be reported");
        add("commands.cyletor_structures.spread.placement", "Placement %s");
        add("commands.cyletor_structures.spread.with_placement", "%s with placement %s");
        add("commands.cyletor_structures.spread.placement_started", "Checking which chunks %s picks within %s chunks…");
        add("commands.cyletor_structures.spread.candidates", "%s picks %s chunks within %s chunks");
        // Five arguments; the last is a percentage that gets a literal percent sign, for example
        // arguments ("Village", 64, 200, 50, 25) give "Village within 64 chunks: 200 candidate
        // chunks, 50 generate (25%)".
        add("commands.cyletor_structures.spread.summary", "%s within %s chunks: %s candidate chunks, %s generate (%s%%)");
        add("commands.cyletor_structures.spread.limited", " Stopped after the nearest %s");
        add("commands.cyletor_structures.spread.generated", " %s: %s");
        add("commands.cyletor_structures.spread.rejected", " %s × %s");
        add("commands.cyletor_structures.spread.heights", " Start height: average %s, lowest %s, highest %s");
        add("commands.cyletor_structures.spread.height_at", "%s at %s");
        add("commands.cyletor_structures.spread.spacing", " Distance to the nearest other: average %s, closest %s blocks");
        add("commands.cyletor_structures.spread.nearest", " Nearest: %s blocks away at %s");
        add("commands.cyletor_structures.spread.visit_hint", " [Visit them, nearest first]");
        add("commands.cyletor_structures.spread.outside_biome_hidden", " %s rejected spots outside its biomes aren't waypoints, add \"all\" to show them");
        add("commands.cyletor_structures.spread.waypoints_limited", " Waypoints show the nearest %s of each kind");
        add("commands.cyletor_structures.spread.cleared", "Removed the spread waypoints");
        add("commands.cyletor_structures.spread.timing", " Time for %s: %s over %s tries, %s per try");
        // Two leading spaces put each timing step one step deeper than the single-space " Time
        // for" line above it.
        add("commands.cyletor_structures.spread.timing.steps", "  %s");
        add("commands.cyletor_structures.spread.timing.step", "%s %s (%s%%)");
        add("commands.cyletor_structures.spread.timing.limited", " Times show the %s slowest structures");
        // Quotes the command path "/cyletor structures spread". The text must follow any change to
        // the command tree.
        add("commands.cyletor_structures.visit.none", "Nothing to visit, run /cyletor structures spread and find some spots first");
        add("commands.cyletor_structures.visit.arrived", "%s of %s: %s at %s, %s blocks");
        add("commands.cyletor_structures.visit.arrived_candidate", "%s of %s: picked chunk at %s");

        // Each reason gets a longer sentence for the chat report and a short label for its
        // waypoints; see reason below.
        reason(StructureSpread.Reason.BIOME, "wrong biome at the start", "biome");
        reason(StructureSpread.Reason.NO_PIECES, "no pieces", "no pieces");
        reason(StructureSpread.Reason.NO_START_HEIGHT, "empty start height range", "start height");
        // For the filtered and taken-by reasons the %s in both texts is filled with the name of
        // the filter or of the structure that took the spot.
        reason(StructureSpread.Reason.filtered(""), "filter %s", "%s");
        reason(StructureSpread.Reason.takenBy(""), "taken by %s from the same set", "taken by %s");
        reason(StructureSpread.Reason.NO_GENERATION_POINT, "no generation point or wrong biome", "no generation point");
        reason(StructureSpread.Reason.NOT_PICKED_FIRST, "another structure of the set was picked first", "not picked first");

        // Names of the spread steps; the filter step carries a %s for the filter's name, like the
        // filtered reason above.
        add(StructureSpread.Step.BIOME_PRECHECK.translationKey(), "biome pre-check");
        add(StructureSpread.Step.PIECES.translationKey(), "pieces");
        add(StructureSpread.Step.START_HEIGHT.translationKey(), "start height");
        add(StructureSpread.Step.filter("").translationKey(), "filter %s");
    }

    /**
     * Adds two entries per reason: the report text under the reason's own translation key, and the
     * waypoint label under the key SpreadWaypointsClient derives from the reason's key. Two
     * reasons that yield the same key would make the second add fail.
     */
    private void reason(StructureSpread.Reason reason, String report, String waypoint) {
        add(reason.translationKey(), report);
        add(SpreadWaypointsClient.rejectedKey(reason.key()), waypoint);
    }

    private void check() {
        add("commands.cyletor_structures.check.started", "Checking %s structures…");
        add("commands.cyletor_structures.check.none", "There are no structures in the namespace %s");
        add("commands.cyletor_structures.check.failed", "The structure check failed: %s");
        // clean and summary take the same first two arguments, the structure and template counts;
        // summary adds the problem count third.
        add("commands.cyletor_structures.check.clean", "Checked %s structures and %s templates: no problems found");
        add("commands.cyletor_structures.check.summary", "Checked %s structures and %s templates: %s problems");
        add("commands.cyletor_structures.check.skipped", " Skipped %s structures of types it can't look into: %s");
        add("commands.cyletor_structures.check.problem", " %s: %s");
        // The %s is the number of problems not shown in chat; the text tells the player the full
        // list goes to the log.
        add("commands.cyletor_structures.check.more", " …and %s more, all listed in the log");

        // Each check subject names its own key; the %s is the id of the structure, template or
        // fixture preset the problem belongs to.
        add(StructureCheck.Problem.Subject.STRUCTURE.translationKey(), "Structure %s");
        add(StructureCheck.Problem.Subject.TEMPLATE.translationKey(), "Template %s");
        add(StructureCheck.Problem.Subject.FIXTURE_PRESET.translationKey(), "Fixture preset %s");

        add("commands.cyletor_structures.check.at", "at %s");
        add("commands.cyletor_structures.check.alternative", "alternative %s");
        add("commands.cyletor_structures.check.missing_template", "template %s doesn't exist");
        add("commands.cyletor_structures.check.missing_pool", "jigsaw %s in %s names pool %s, which doesn't exist");
        add("commands.cyletor_structures.check.empty_pool", "jigsaw %s in %s names pool %s, which is empty");
        add("commands.cyletor_structures.check.empty_fallback", "pool %s falls back to %s, which is empty");
        // Four arguments in order: the jigsaw's name, the template holding it, the target name it
        // looks for, and the pool that was searched.
        add("commands.cyletor_structures.check.unmatched_jigsaw", "jigsaw %s in %s targets %s, but no jigsaw in pool %s or its fallback has that name");
        add("commands.cyletor_structures.check.misfacing_jigsaw", "jigsaw %s in %s targets %s, but every jigsaw of that name in pool %s faces the wrong way");
        add("commands.cyletor_structures.check.start_jigsaw", "no template in the start pool %s has a jigsaw named %s");
        add("commands.cyletor_structures.check.ignored_conditions", "pool %s has a conditional element for %s, vanilla jigsaw structures will ignore these conditions");
        add("commands.cyletor_structures.check.missing_loot_table", "container %s names loot table %s, which doesn't exist");
        add("commands.cyletor_structures.check.unreadable_fixture", "fixture %s doesn't read: %s");
        add("commands.cyletor_structures.check.missing_reference", "fixture %s names %s %s, which doesn't exist");
        // The second %s is the offset and the third the per-axis limit, so an offset past that
        // limit is reported as acting at the marker.
        add("commands.cyletor_structures.check.fixture_offset", "fixture %s is offset %s, more than %s blocks along an axis, so it acts at the marker");
    }

    private void structureBlocks() {
        add("commands.cyletor_structures.save_structures.saved", "Saved %s structures within %s blocks");
        add("commands.cyletor_structures.save_structures.failed", "Could not save: %s");

        // Three counts in order: new templates, changed templates, then unchanged ones.
        add("commands.cyletor_structures.export_templates.exported", "Exported %s new and %s changed templates to the resources, %s were unchanged");
        add("commands.cyletor_structures.export_templates.none", "This world has no saved templates to export");
        // The %s receives the namespaces that were skipped.
        add("commands.cyletor_structures.export_templates.skipped", "Skipped namespaces the resources have no data folder for: %s");
        add("commands.cyletor_structures.export_templates.failed", "Could not export the templates: %s");
    }
}
