// Stand-in for the game's dedicated server (net.minecraft), written from this mod's calls: loads a pack, makes the levels, runs typed commands.
package net.minecraft.server.dedicated;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Language;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/**
 * A server for one data pack and seed: an overworld and a nether, and an operator player standing on the
 * overworld's surface at 0, 0 who types commands. Chat is printed in English, each hover text or click action
 * of a message indented beneath it. Work a command hands to the server thread is done before it returns.
 */
public final class StandInServer {
    private static final String LANGUAGE = "/assets/cyletor_structures/lang/en_us.json";
    private static List<DataMapType<?, ?>> dataMapTypes;
    private final MinecraftServer server;
    private final Commands commands = new Commands();
    private final ServerPlayer player;
    private final List<String> printed = new ArrayList<>();

    private StandInServer(MinecraftServer server) {
        this.server = server;
        ServerLevel overworld = server.overworld();
        this.player = new ServerPlayer(overworld) {
            @Override
            public void sendSystemMessage(Component message) { print(message); }
        };
        player.snapTo(0.5, overworld.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0), 0.5, 0, 0);
        overworld.addFreshEntity(player);
    }

    /**
     * Registers everything, once per JVM: the game's own entries, then on the mod bus NewRegistryEvent, a
     * RegisterEvent per registry and RegisterDataMapTypesEvent.
     */
    public static synchronized void bootstrap(IEventBus modBus) {
        if (dataMapTypes != null) return;
        Bootstrap.bootStrap();
        // reading one constant of each registers the game's entries of that kind
        List.of(StructurePieceType.JIGSAW, StructurePoolElementType.SINGLE, StructurePlacementType.RANDOM_SPREAD);
        modBus.post(new NewRegistryEvent());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) {
            modBus.post(new RegisterEvent(registry.key(), (MappedRegistry<?>) registry));
        }
        RegisterDataMapTypesEvent event = new RegisterDataMapTypesEvent();
        modBus.post(event);
        dataMapTypes = List.copyOf(event.getTypes());
    }

    /** Starts a server on the pack with the mod loaded; saved templates go to a new temporary folder. */
    public static StandInServer start(Path datapack, long seed) throws IOException {
        return start(datapack, seed, Files.createTempDirectory("stand-in-generated"));
    }

    public static StandInServer start(Path datapack, long seed, Path generated) throws IOException {
        bootstrap(Main.loadMod());
        loadLanguage();
        PackLoader.Loaded loaded = PackLoader.load(datapack, dataMapTypes);
        RegistryAccess access = loaded.registries();
        MinecraftServer server = new MinecraftServer(access, new StructureTemplateManager(List.of(datapack), generated),
                new ReloadableServerRegistries.Holder(loaded.lootTables()));
        Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
        List<Holder<StructureSet>> sets = access.lookupOrThrow(Registries.STRUCTURE_SET).listElements().<Holder<StructureSet>>map(h -> h).toList();
        RandomState random = RandomState.create(seed);
        addLevel(server, Level.OVERWORLD, ChunkGenerator.overworld(new BiomeSource(biomes.getOrThrow(PackLoader.PLAINS),
                biomes.getOrThrow(PackLoader.DESERT), biomes.getOrThrow(PackLoader.OCEAN))), random, sets, seed);
        addLevel(server, Level.NETHER, ChunkGenerator.nether(BiomeSource.single(biomes.getOrThrow(PackLoader.NETHER_WASTES))), random, sets, seed);
        StandInServer standIn = new StandInServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(standIn.commands.getDispatcher(), new CommandBuildContext(access)));
        server.getAllLevels().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(level)));
        server.runAllTasks();
        return standIn;
    }

    private static void addLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, RandomState random,
                                 List<Holder<StructureSet>> sets, long seed) {
        server.addLevel(new ServerLevel(server, dimension, generator, random, generator.createState(sets, random, seed), seed,
                generator.getMinY(), generator.getGenDepth()));
    }

    /** The mod's language file, and for the game's blocks and items a name made from the id ("Iron Ingot"). */
    private static synchronized void loadLanguage() throws IOException {
        if (Language.has("commands.cyletor_structures.pieces.started")) return;
        try (InputStream in = StandInServer.class.getResourceAsStream(LANGUAGE)) {
            if (in == null) System.err.println("No " + LANGUAGE + " on the classpath: chat shows translation keys.");
            else Language.load(in);
        }
        BuiltInRegistries.BLOCK.stream().forEach(block -> name(block.getDescriptionId(), BuiltInRegistries.BLOCK.getKey(block).getPath()));
        BuiltInRegistries.ITEM.stream().forEach(item -> name(item.getDescriptionId(), BuiltInRegistries.ITEM.getKey(item).getPath()));
    }

    private static void name(String key, String path) {
        if (Language.has(key)) return;
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        Language.put(key, name.toString());
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return player; }

    /**
     * Runs one typed line (with or without the slash) as the player, where it stands now, then the work the
     * command queued for the server thread; returns the lines printed meanwhile.
     */
    public synchronized List<String> runCommand(String line) {
        printed.clear();
        CommandSourceStack source = new CommandSourceStack(this::print, player.position(), player.level(), Commands.LEVEL_OWNERS, player, server);
        commands.performPrefixedCommand(source, line);
        try {
            server.runAllTasks();
        } catch (RuntimeException e) {
            printed.add("Error on the server thread: " + e);
        }
        return List.copyOf(printed);
    }

    private void print(Component message) {
        printed.addAll(List.of(message.getString().split("\n", -1)));
        Set<Object> events = new LinkedHashSet<>();
        collect(message, Style.EMPTY, events);
        for (Object event : events) {
            String tag = switch (event) {
                case HoverEvent.ShowText ignored -> "[hover] ";
                case ClickEvent click -> "[click " + click.action() + "] ";
                default -> "";
            };
            String[] lines = (event instanceof HoverEvent.ShowText(Component value) ? value.getString()
                    : event instanceof ClickEvent click ? click.value() : String.valueOf(event)).split("\n", -1);
            for (int i = 0; i < lines.length; i++) printed.add("    " + (i == 0 ? tag : " ".repeat(tag.length())) + lines[i]);
        }
    }

    /** The hover and click events of a message and its parts, each part inheriting its parent's style. */
    private static void collect(Component part, Style parent, Set<Object> events) {
        Style style = part.getStyle().applyTo(parent);
        if (style.getHoverEvent() != null) events.add(style.getHoverEvent());
        if (style.getClickEvent() != null) events.add(style.getClickEvent());
        part.getSiblings().forEach(sibling -> collect(sibling, style, events));
    }
}
