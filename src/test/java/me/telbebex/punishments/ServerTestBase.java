package me.telbebex.punishments;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Runs the plug-in the build compiled (target/classes) in the stand-in server, in a fresh working
 * folder for each test, and gives it console lines.
 */
abstract class ServerTestBase {

    @TempDir
    Path folder;

    JavaPlugin plugin;

    private ConsoleServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // The stream flushes on every write, so run() sees output as soon as it is printed.
        server = new ConsoleServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = server.load(new File("target/classes"));
    }

    void restart() throws Exception {
        // Stopping through the console runs the plug-in's shutdown, and start() then reuses the
        // same folder.
        run("stop");
        start();
    }

    /**
     * Gives the server each line and returns all that they printed.
     */
    String run(String... lines) {
        // Output is taken from the buffer's length before the lines, so each call returns only
        // what its own lines printed.
        int from = out.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8).substring(from);
    }

    /**
     * A file from the plug-in's data folder.
     */
    String file(String name) throws IOException {
        return Files.readString(folder.resolve("plugins/Punishments/" + name));
    }
}
