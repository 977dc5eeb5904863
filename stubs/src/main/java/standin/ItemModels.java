// The stand-in host's item-model check: a mod item without its models/item JSON is recorded as MISSING.
package standin;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public final class ItemModels {
    private ItemModels() { }

    /** Only the loaded mod's own items are checked: the stand-ins ship no art. */
    public static String missing(ResourceLocation item) {
        if (!ModList.get().isLoaded(item.getNamespace()) || Loader.STAND_INS.contains(item.getNamespace())) return "";
        return Frame.missing(ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "models/item/" + item.getPath() + ".json"));
    }
}
