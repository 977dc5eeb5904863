// Stand-in for NeoForge's ModConfigSpec: a built (here empty) config specification.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private ModConfigSpec() { }

    public static class Builder {
        public ModConfigSpec build() { return new ModConfigSpec(); }
    }
}
