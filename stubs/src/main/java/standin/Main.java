// The stand-in host's start: loads the mod, runs a world, reads a player's commands from standard input (see README).
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class Main {
    private Main() { }

    public static void main(String[] args) throws Exception {
        Path world = null, data = null;
        long seed = 0;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--world" -> world = Path.of(args[++i]);
                case "--seed" -> seed = Long.parseLong(args[++i]);
                case "--data" -> data = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        int status = 0;
        try {
            Loader loader = Loader.load();
            if (data != null) {
                DataGenerator generator = new DataGenerator(new PackOutput(data));
                loader.modBus.post(new GatherDataEvent(generator, new ExistingFileHelper()));
                generator.run();
            } else {
                MinecraftServer server = new MinecraftServer(world, seed);
                server.start();
                Console console = new Console(server);
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) console.run(line);
                server.stopServer();
                Out.print("end of input: server stopped, world saved");
            }
        } catch (Exception e) {
            Out.print("fatal: " + e);
            e.printStackTrace();
            status = 1;
        }
        // The host ends the process itself, with 1 when it failed.
        System.exit(status);
    }
}
