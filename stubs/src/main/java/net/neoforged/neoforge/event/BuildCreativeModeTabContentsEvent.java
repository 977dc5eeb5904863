// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: posted on the mod bus per creative tab.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
        this.tab = tab;
        this.tabKey = tabKey;
    }

    /**
     * The stack goes straight into the tab's display items, with no parent or search tab
     * visibility, unlike NeoForge.
     */
    @Override public void accept(ItemStack stack) { tab.addDisplayItem(stack); }
    @Override public void accept(ItemLike item) { accept(new ItemStack(item)); }
}
