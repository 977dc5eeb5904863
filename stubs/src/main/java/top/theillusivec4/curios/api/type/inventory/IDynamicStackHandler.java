// Stand-in for Curios' IDynamicStackHandler: the stacks of one slot type; setting a stack runs the equip hooks.
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import standin.Out;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class IDynamicStackHandler {
    private final String identifier;
    private final List<ItemStack> stacks;
    private LivingEntity wearer;

    public IDynamicStackHandler(String identifier, int size) {
        this.identifier = identifier;
        this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    /** The entity the hooks are called with (the current player object, which changes on respawn). */
    public void setWearer(LivingEntity wearer) { this.wearer = wearer; }

    public int getSlots() { return stacks.size(); }
    public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

    public void setStackInSlot(int slot, ItemStack stack) {
        ItemStack old = stacks.get(slot);
        stacks.set(slot, stack);
        SlotContext context = new SlotContext(identifier, wearer, slot, false, true);
        if (!old.isEmpty() && old.getItem() instanceof ICurioItem c) c.onUnequip(context, stack, old);
        if (!stack.isEmpty() && stack.getItem() instanceof ICurioItem c) c.onEquip(context, old, stack);
        Out.print("curios " + identifier + "[" + slot + "] = " + (stack.isEmpty() ? "empty" : stack));
    }
}
