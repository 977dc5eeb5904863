// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = new SoundEvent("minecraft:ui.toast.challenge_complete");
    public static final SoundEvent BOOK_PAGE_TURN = new SoundEvent("minecraft:item.book.page_turn");
    public static final SoundEvent BEACON_POWER_SELECT = new SoundEvent("minecraft:block.beacon.power_select");
}
