/*
 * Immutable pair of translation keys for one dialog line, turned into translatable Components when
 * read.
 */
package com.garbedex.vectiscore.dialog;

import net.minecraft.network.chat.Component;

public record DialogEntry(String speakerKey, String textKey) {
    public Component getSpeaker() {
        return Component.translatable(speakerKey);
    }

    public Component getText() {
        return Component.translatable(textKey);
    }
}
