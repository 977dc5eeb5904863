// Stand-in for Curios' ICuriosItemHandler: an entity's curio slot types.
package top.theillusivec4.curios.api.type.capability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * A concrete class here; Curios' ICuriosItemHandler is an interface.
 */
public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public Map<String, ICurioStacksHandler> getCurios() { return curios; }

    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(curios.get(identifier)); }

    public boolean isEquipped(Item item) {
        for (ICurioStacksHandler h : curios.values()) {
            for (int i = 0; i < h.getSlots(); i++) if (h.getStacks().getStackInSlot(i).is(item)) return true;
        }
        return false;
    }

    public void setWearer(LivingEntity wearer) { curios.values().forEach(h -> h.getStacks().setWearer(wearer)); }
}
