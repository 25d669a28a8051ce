// Stand-in for the game's server entry point (net.minecraft), written from this mod's calls: loads the mod, then serves or generates data.
package net.minecraft.server;

import com.cyletor.structures.CyletorStructures;
import java.io.*;
import java.nio.file.Path;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.server.dedicated.StandInServer;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class Main {
    private static IEventBus modBus;

    public static void main(String[] args) throws IOException {
        Path datapack = null, data = null;
        long seed = 0;
        // Options come in name and value pairs, and a last name with no value is ignored, while
        // the game's server takes options such as --nogui and --port and reads its seed from
        // server.properties.
        for (int i = 0; i + 1 < args.length; i += 2) switch (args[i]) {
            case "--datapack" -> datapack = Path.of(args[i + 1]);
            case "--seed" -> seed = Long.parseLong(args[i + 1]);
            case "--data" -> data = Path.of(args[i + 1]);
            default -> throw new IllegalArgumentException("Unknown option " + args[i]);
        }
        if (data != null) generateData(data);
        else if (datapack != null) {
            StandInServer server = null;
            try {
                server = StandInServer.start(datapack, seed);
            } catch (IOException e) {
                System.err.println(e.getMessage());
                System.exit(1);
            }
            System.err.println("Stand-in server ready on " + datapack + " with seed " + seed + "; type commands, end the input to stop.");
            var in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) server.runCommand(line.strip()).forEach(System.out::println);
        } else {
            System.err.println("usage: --datapack DIR --seed N | --data DIR");
            System.exit(2);
        }
    }

    public static synchronized IEventBus loadMod() {
        if (modBus == null) {
            System.getProperties().putIfAbsent("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            modBus = BusBuilder.builder().build();
            ModList.get().add(CyletorStructures.MOD_ID);
            new CyletorStructures(modBus);
            StandInServer.bootstrap(modBus);
        }
        return modBus;
    }

    public static void generateData(Path output) throws IOException {
        var event = new GatherDataEvent.Client(new PackOutput(output));
        loadMod().post(event);
        for (DataProvider p : event.getProviders()) {
            p.run();
            System.err.println("Ran " + p.getName() + " into " + output);
        }
    }
}
