// Stand-in for Curios' ICurioStacksHandler: one slot type of an entity.
package top.theillusivec4.curios.api.type.inventory;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;

    public ICurioStacksHandler(IDynamicStackHandler stacks) { this.stacks = stacks; }

    public IDynamicStackHandler getStacks() { return stacks; }
    public int getSlots() { return stacks.getSlots(); }
}
