// Stand-in for Minecraft's Player: inventory, game mode, name and chat output.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.Out;

public abstract class Player extends LivingEntity {
    private final String name;
    private Inventory inventory = new Inventory(this);
    private boolean creative;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    /** The stand-in's inventory sync: a client player shares its server player's inventory. */
    public void shareInventory(Inventory shared) { this.inventory = shared; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    @Override public Component getName() { return Component.literal(name); }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    /**
     * Only writes a tagged line through Out, where Minecraft's server player sends the message to
     * that player's chat or action bar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        Out.print("[" + (actionBar ? "actionbar" : "chat") + " -> " + name + "] " + message.getString());
    }

    /**
     * Eye height is 1.62 in every pose here, while Minecraft lowers it when crouching, swimming or
     * sleeping.
     */
    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) { return super.getDefaultDimensions(pose).withEyeHeight(1.62F); }

    @Override public String toString() { return "player " + name + super.toString().substring(getType().toString().length()); }
}
