// Stand-in for NeoForge's ExistingFileHelper: checks that a referenced resource is on the classpath.
package net.neoforged.neoforge.common.data;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    public boolean exists(ResourceLocation id, String folder, String extension) {
        String path = "assets/" + id.getNamespace() + "/" + folder + "/" + id.getPath() + extension;
        return ExistingFileHelper.class.getClassLoader().getResource(path) != null;
    }
}
