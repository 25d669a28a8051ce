// Stand-in for the game's dedicated server (net.minecraft), written from this mod's calls: loads a pack, makes the levels, runs typed commands.
package net.minecraft.server.dedicated;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.*;
import net.neoforged.neoforge.registries.datamaps.*;

public final class StandInServer {
    private static List<DataMapType<?, ?>> dataMapTypes;

    private final MinecraftServer server;
    private final Commands commands = new Commands();
    private final ServerPlayer player;
    private final List<String> printed = new ArrayList<>();

    private StandInServer(MinecraftServer server) {
        this.server = server;
        var overworld = server.overworld();
        player = new ServerPlayer(overworld) {
            @Override public void sendSystemMessage(Component message) { print(message); }
        };
        player.snapTo(0.5, overworld.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0), 0.5, 0, 0);
        overworld.addFreshEntity(player);
    }

    public static synchronized void bootstrap(IEventBus modBus) {
        List.of(Items.AIR, BlockEntityType.CHEST, EntityType.PLAYER, StructurePieceType.JIGSAW, StructurePoolElementType.SINGLE, StructurePlacementType.RANDOM_SPREAD);
        modBus.post(new NewRegistryEvent());
        for (Registry<?> r : BuiltInRegistries.REGISTRY.stream().toList()) modBus.post(new RegisterEvent(r.key(), (MappedRegistry<?>) r));
        var event = new RegisterDataMapTypesEvent();
        modBus.post(event);
        dataMapTypes = List.copyOf(event.getTypes());
    }

    public static StandInServer start(Path datapack, long seed) throws IOException {
        Main.loadMod();
        loadLanguage();
        var loaded = PackLoader.load(datapack, dataMapTypes);
        var access = loaded.registries();
        var server = new MinecraftServer(access, new StructureTemplateManager(List.of(datapack), Files.createTempDirectory("stand-in-generated")),
                new ReloadableServerRegistries.Holder(loaded.lootTables()));
        var biomes = access.lookupOrThrow(Registries.BIOME);
        var sets = access.lookupOrThrow(Registries.STRUCTURE_SET).listElements().<Holder<StructureSet>>map(h -> h).toList();
        var random = RandomState.create(seed);
        addLevel(server, Level.OVERWORLD, ChunkGenerator.overworld(new BiomeSource(biomes.getOrThrow(PackLoader.PLAINS),
                biomes.getOrThrow(PackLoader.DESERT), biomes.getOrThrow(PackLoader.OCEAN))), random, sets, seed);
        addLevel(server, Level.NETHER, ChunkGenerator.nether(BiomeSource.single(biomes.getOrThrow(PackLoader.NETHER_WASTES))), random, sets, seed);
        var standIn = new StandInServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(standIn.commands.getDispatcher(), new CommandBuildContext(access)));
        server.getAllLevels().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(level)));
        server.runAllTasks();
        return standIn;
    }

    private static void addLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator g, RandomState random, List<Holder<StructureSet>> sets, long seed) {
        server.addLevel(new ServerLevel(server, dimension, new ServerChunkCache(g, random, g.createState(sets, random, seed)), seed));
    }

    private static synchronized void loadLanguage() throws IOException {
        if (Language.has("commands.cyletor_structures.pieces.started")) return;
        String file = "/assets/cyletor_structures/lang/en_us.json";
        try (InputStream in = StandInServer.class.getResourceAsStream(file)) {
            if (in == null) System.err.println("No " + file + " on the classpath: chat shows translation keys.");
            else Language.load(in);
        }
        BuiltInRegistries.BLOCK.stream().forEach(b -> name(b.getDescriptionId(), BuiltInRegistries.BLOCK.getKey(b).getPath()));
        BuiltInRegistries.ITEM.stream().forEach(i -> name(i.getDescriptionId(), BuiltInRegistries.ITEM.getKey(i).getPath()));
    }

    private static void name(String key, String path) {
        if (!Language.has(key)) Language.put(key, Arrays.stream(path.split("_")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")));
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }

    public synchronized List<String> runCommand(String line) {
        printed.clear();
        commands.performPrefixedCommand(new CommandSourceStack(this::print, player.position(), player.level(), Commands.LEVEL_OWNERS, player, server), line);
        try {
            server.runAllTasks();
        } catch (RuntimeException e) {
            printed.add("Error on the server thread: " + e);
        }
        return List.copyOf(printed);
    }

    private void print(Component message) {
        printed.addAll(List.of(message.getString().split("\n", -1)));
        var events = new LinkedHashSet<Object>();
        collect(message, Style.EMPTY, events);
        for (Object event : events) {
            var tag = event instanceof ClickEvent click ? "[click " + click.action() + "] " : "[hover] ";
            String[] lines = (event instanceof HoverEvent.ShowText(Component value) ? value.getString() : ((ClickEvent) event).value()).split("\n", -1);
            for (int i = 0; i < lines.length; i++) printed.add("    " + (i == 0 ? tag : " ".repeat(tag.length())) + lines[i]);
        }
    }

    private static void collect(Component part, Style parent, Set<Object> events) {
        var style = part.getStyle().applyTo(parent);
        if (style.getHoverEvent() != null) events.add(style.getHoverEvent());
        if (style.getClickEvent() != null) events.add(style.getClickEvent());
        part.getSiblings().forEach(sibling -> collect(sibling, style, events));
    }
}
