/*
 * Ordered list of dialog lines with a cursor and an active flag. Lines are added with addEntry,
 * then start resets the cursor and stores a completion callback. next advances the cursor, and
 * finish clears active and runs the callback. next does not call finish, so the caller must call
 * it at the end.
 */
package com.garbedex.vectiscore.dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogSequence {
    private final List<DialogEntry> entries = new ArrayList<>();
    private int currentIndex = 0;
    private boolean active = false;
    private Runnable onComplete;

    public DialogSequence addEntry(String speakerKey, String textKey) {
        entries.add(new DialogEntry(speakerKey, textKey));
        return this;
    }

    public DialogEntry getCurrentEntry() {
        // Returns null only when the sequence is empty, because next never moves past the last
        // entry.
        if (currentIndex < entries.size()) {
            return entries.get(currentIndex);
        }
        return null;
    }

    public boolean next() {
        // Stops at the last index. With 3 entries, next from index 2 returns false and leaves the
        // cursor at 2.
        if (currentIndex < entries.size() - 1) {
            currentIndex++;
            return true;
        }
        return false;
    }

    public void start(Runnable onComplete) {
        this.active = true;
        // Restarting rewinds to the first line and replaces any earlier callback.
        this.currentIndex = 0;
        this.onComplete = onComplete;
    }

    public void finish() {
        this.active = false;
        // The callback runs on every finish call, and it can be null.
        if (onComplete != null) {
            onComplete.run();
        }
    }

    public boolean isActive() {
        return active;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotalEntries() {
        return entries.size();
    }

    public boolean isLast() {
        // For an empty list this compares 0 with -1 and returns false.
        return currentIndex == entries.size() - 1;
    }
}
