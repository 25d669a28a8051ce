// Stand-in for the game's server entry point (net.minecraft), written from this mod's calls: loads the mod, then serves or generates data.
package net.minecraft.server;

import com.cyletor.structures.CyletorStructures;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.server.dedicated.StandInServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * {@code --datapack DIR --seed N} starts the stand-in server and runs one command per line of standard input until
 * its end; {@code --data DIR} runs data generation into DIR.
 */
public final class Main {
    private static IEventBus modBus;

    private Main() {}

    public static void main(String[] args) throws IOException {
        Path datapack = null, data = null;
        long seed = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--datapack" -> datapack = Path.of(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--data" -> data = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (data != null) {
            generateData(data);
        } else if (datapack != null) {
            StandInServer server;
            try {
                server = StandInServer.start(datapack, seed);
            } catch (IOException e) {
                System.err.println(e.getMessage());
                System.exit(1);
                return;
            }
            System.err.println("Stand-in server ready on " + datapack + " with seed " + seed + "; type commands, end the input to stop.");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank()) server.runCommand(line.strip()).forEach(System.out::println);
            }
        } else {
            System.err.println("usage: --datapack DIR --seed N | --data DIR");
            System.exit(2);
        }
    }

    /** Builds the mod bus and creates the mod on it, once per JVM, then registers everything; returns the bus. */
    public static synchronized IEventBus loadMod() {
        if (modBus == null) {
            // the event bus logs through log4j's API; without an implementation on the classpath use its simple logger
            if (System.getProperty("log4j2.loggerContextFactory") == null) {
                System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            }
            modBus = BusBuilder.builder().build();
            ModList.get().add(CyletorStructures.MOD_ID);
            new CyletorStructures(modBus);
            StandInServer.bootstrap(modBus);
        }
        return modBus;
    }

    /** Posts the client data event with an output on the folder and runs each provider it gathered. */
    public static void generateData(Path output) throws IOException {
        GatherDataEvent.Client event = new GatherDataEvent.Client(new PackOutput(output));
        loadMod().post(event);
        for (DataProvider provider : event.getProviders()) {
            provider.run();
            System.err.println("Ran " + provider.getName() + " into " + output);
        }
    }
}
