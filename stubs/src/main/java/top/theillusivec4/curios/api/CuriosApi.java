// Stand-in for Curios' CuriosApi: one curios inventory per player UUID, with the slot types the loaded data gives players.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import standin.CuriosSlots;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosApi {
    /**
     * Inventories are kept in this static map by player UUID, not on the entity as in Curios, so
     * they outlive each player object and are never removed.
     */
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new ConcurrentHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        ICuriosItemHandler handler = INVENTORIES.computeIfAbsent(entity.getUUID(), id -> {
            ICuriosItemHandler h = new ICuriosItemHandler();
            CuriosSlots.forPlayers().forEach((slot, size) -> h.getCurios().put(slot, new ICurioStacksHandler(new IDynamicStackHandler(slot, size))));
            return h;
        });
        // The wearer is set again on each lookup because the stored handler outlives the player
        // object, which changes on respawn.
        handler.setWearer(entity);
        return Optional.of(handler);
    }
}
