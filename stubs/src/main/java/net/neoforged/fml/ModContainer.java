// Stand-in for FML's ModContainer: one loaded mod and its registered configs.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import standin.Out;

/**
 * Only stores and prints each spec; NeoForge's registerConfig builds a tracked ModConfig.
 */
public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, IConfigSpec> configs = new LinkedHashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public Map<ModConfig.Type, IConfigSpec> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.put(type, spec);
        Out.print("config registered: " + modId + " " + type);
    }
}
