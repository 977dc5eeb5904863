// Stand-in for Minecraft's LocalPlayer: the client's player; same UUID as the server player, its own persistent data.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, UUID uuid, Inventory sharedInventory) {
        super(level, name);
        setUUID(uuid);
        shareInventory(sharedInventory);
    }
}
