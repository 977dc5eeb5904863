// Stand-in for FML's ModList: the ids of the loaded mods (the stand-ins and the mod itself).
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return ids.contains(modId); }
    public Set<String> ids() { return ids; }
    public void add(String modId) { ids.add(modId); }
}
