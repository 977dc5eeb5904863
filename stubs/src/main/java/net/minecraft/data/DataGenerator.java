// Stand-in for Minecraft's DataGenerator: runs the providers added to it.
package net.minecraft.data;

import java.util.ArrayList;
import java.util.List;
import standin.Out;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(PackOutput packOutput) { this.packOutput = packOutput; }

    public PackOutput getPackOutput() { return packOutput; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /**
     * Runs the providers in turn and prints their names, without Minecraft's hash cache of
     * outputs.
     */
    public void run() throws Exception {
        for (DataProvider provider : providers) {
            provider.run();
            Out.print("data provider ran: " + provider.getName());
        }
    }
}
