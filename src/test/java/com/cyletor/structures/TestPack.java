/*
 * Builds a throwaway copy of stubs/datapack for one test, writes that test's files over it, and
 * can start a StandInServer on the result. copy is also usable alone, when a test must change the
 * folder further before starting.
 */
package com.cyletor.structures;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.dedicated.StandInServer;

/**
 * The sample data pack copied to a temporary folder, with a test's own files added or replaced,
 * and a stand-in server started on it.
 */
public final class TestPack {
    private TestPack() {}

    /** Copies stubs/datapack, then writes each file (path under data/, text). */
    public static Path copy(Map<String, String> files) throws IOException {
        // The source path is relative to the working directory, so tests must run from the project
        // root.
        Path source = Path.of("stubs/datapack"), target = Files.createTempDirectory("pack");
        // Files.walk visits a directory before its contents, so each directory is created before
        // any file is copied into it. try-with-resources closes the walk's open handles.
        try (Stream<Path> paths = Files.walk(source)) {
            paths.forEach(path -> {
                try {
                    Path to = target.resolve(source.relativize(path).toString());
                    if (Files.isDirectory(path)) Files.createDirectories(to);
                    else Files.copy(path, to);
                } catch (IOException e) {
                    // forEach's lambda can't throw a checked IOException, so it is wrapped and
                    // rethrown.
                    throw new UncheckedIOException(e);
                }
            });
        }
        for (var file : files.entrySet()) {
            // Keys are paths under data/. They are written after the copy, so a key matching a
            // pack file replaces that file.
            Path to = target.resolve("data").resolve(file.getKey());
            Files.createDirectories(to.getParent());
            Files.writeString(to, file.getValue());
        }
        return target;
    }

    /**
     * Copies the pack with the given files and starts the server on it with the seed.
     */
    public static StandInServer start(Map<String, String> files, long seed) throws IOException {
        return StandInServer.start(copy(files), seed);
    }
}
