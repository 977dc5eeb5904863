// Stand-in for Minecraft's CreativeModeTab: a titled tab whose items come from its generator and the contents event.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Only buildContents fills the display list; the icon and the tabs-before list are stored and
 * never read.
 */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceLocation> tabsBefore;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.tabsBefore = builder.tabsBefore;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }
    public List<ItemStack> getDisplayItems() { return displayItems; }
    public void addDisplayItem(ItemStack stack) { displayItems.add(stack); }

    /** Fills the tab from its generator (the contents event adds the rest). */
    public void buildContents() {
        displayItems.clear();
        displayItemsGenerator.accept(new ItemDisplayParameters(), new Output() {
            // Any count and repeats are kept here, while Minecraft's tab builder throws on a stack
            // whose count is not one or on a stack added twice.
            @Override public void accept(ItemStack stack) { addDisplayItem(stack); }
            @Override public void accept(ItemLike item) { accept(new ItemStack(item)); }
        });
    }

    public static class ItemDisplayParameters {
    }

    public interface Output {
        void accept(ItemStack stack);

        void accept(ItemLike item);
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> { };
        private List<ResourceLocation> tabsBefore = List.of();

        public Builder title(Component title) { displayName = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }
        public Builder withTabsBefore(ResourceLocation... tabs) { tabsBefore = List.of(tabs); return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
