// Stand-in for Minecraft's DimensionDataStorage: saved data by name, read from and written to data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder, HolderLookup.Provider registries) {
        this.folder = folder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = file(name);
            if (file != null && Files.exists(file)) {
                try {
                    // The factory's DataFixTypes is ignored, so the stored compound is read
                    // without data fixing; Minecraft's storage first upgrades it to the current
                    // data version.
                    data = factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), registries);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                data = factory.constructor().get();
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    private Path file(String name) { return folder == null ? null : folder.resolve(name + ".dat"); }

    /** Writes every dirty saved data. */
    public synchronized void save() {
        if (folder == null) return;
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            try {
                NbtIo.writeCompressed(root, file(name));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
