/*
 * Captures every line written to standard output, still echoing it to the real stream, and drives
 * one started server through its console for a test. The static block swaps System.out before
 * Loader.load(), so lines printed during loading are captured as well. LINES is shared by all
 * instances and guarded by locking on it. run() marks the current size of LINES, feeds each
 * console line and returns only the lines added after that mark. close() stops the server, so an
 * instance fits try-with-resources.
 */
package com.garbedex.vectiscore;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Console;
import standin.Loader;

/**
 * Runs the stand-in host in the test's JVM: loads the mod as the host does, starts a world and
 * feeds console lines, keeping every output line for the assertions.
 */
final class TestHost implements AutoCloseable {
    private static final PrintStream ORIGINAL = System.out;
    private static final List<String> LINES = new ArrayList<>();

    static {
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                ORIGINAL.write(b);
                // Only '\n' ends a line, so a trailing partial line stays in the buffer and a '\r'
                // before the newline stays at the end of the stored line.
                if (b == '\n') {
                    synchronized (LINES) { LINES.add(line.toString(StandardCharsets.UTF_8)); }
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
        Loader.load();
    }

    final MinecraftServer server;
    final Console console;
    private int mark;

    TestHost(Path world) {
        server = new MinecraftServer(world, 0);
        server.start();
        console = new Console(server);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        mark();
        for (String l : lines) console.run(l);
        return since();
    }

    void mark() { synchronized (LINES) { mark = LINES.size(); } }

    String since() {
        synchronized (LINES) { return String.join("\n", LINES.subList(mark, LINES.size())); }
    }

    static String all() {
        synchronized (LINES) { return String.join("\n", LINES); }
    }

    ServerPlayer player() { return console.player(); }

    /** The draw calls of one frame. */
    String frame() { return String.join("\n", Minecraft.getInstance().renderFrame()); }

    static long count(String text, String fragment) {
        // Counts lines, not occurrences: a line containing the fragment twice counts once.
        return text.lines().filter(l -> l.contains(fragment)).collect(Collectors.counting());
    }

    @Override
    public void close() {
        server.stopServer();
    }
}
