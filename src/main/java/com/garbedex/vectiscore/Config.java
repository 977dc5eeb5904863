package com.garbedex.vectiscore;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's COMMON config. It holds no values yet; VectisCore registers SPEC at load.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SPEC = BUILDER.build();
}
