/*
 * Runs the client-side story dialogs. Each public start method first records its dialog id as seen
 * in the player's quest data. Some also queue an action for when the dialog ends. Each then builds
 * a fresh DialogSequence of speaker and line translation keys and passes it to startDialog.
 * startDialog closes any open screen, then, on the client thread, makes the sequence current,
 * starts it, opens a DialogScreen and freezes the player. advanceDialog steps the current sequence
 * and reopens the screen for each further entry, while endDialog tears everything down, unfreezes
 * the player and runs the one pending end callback. The id-to-builder map lets a seen dialog be
 * shown again by id without marking it again or queuing any callback.
 */
package com.garbedex.vectiscore.client;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.dialog.DialogSequence;
import com.garbedex.vectiscore.network.ActivateBossPacket;
import com.garbedex.vectiscore.network.BadEndingPacket;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Holds all of its state in static fields, so only one sequence is current at a time. Starting
 * another dialog overwrites the current reference without calling finish on the old one.
 */
public class DialogManager {

    /**
     * This is the sequence advanceDialog steps through. It is set inside the client-thread task
     * queued by startDialog and set back to null by endDialog, and advanceDialog relies on that
     * null to know there is nothing left to advance.
     */
    private static DialogSequence currentSequence;
    /**
     * This is the flag returned by isDialogActive. It is raised in the same queued task that sets
     * currentSequence and lowered in endDialog, so it stays false between a start call and the
     * moment the client thread runs that task.
     */
    private static boolean isActive = false;
    /**
     * Maps each dialog id to a builder rather than to a built sequence, so every replay gets a new
     * sequence with its own progress instead of reusing one already played to its end. Every id
     * that the start methods pass to markDialogSeen has an entry here, so any dialog recorded as
     * seen can be replayed.
     */
    private static final Map<String, Supplier<DialogSequence>> SEQUENCE_PROVIDERS = new HashMap<>();

    static {
        // Keys must match the ids written by markDialogSeen character for character. A seen id
        // with no entry here is skipped without any message by startReplayDialog.
        SEQUENCE_PROVIDERS.put("spawn", DialogManager::buildSpawnSequence);
        SEQUENCE_PROVIDERS.put("book_pickup", DialogManager::buildBookPickupSequence);
        SEQUENCE_PROVIDERS.put("tutorial_arcane_ingot", DialogManager::buildArcaneIngotSequence);
        SEQUENCE_PROVIDERS.put("choice_alchemist_oracle", DialogManager::buildChoiceAlchemistOracleSequence);
        SEQUENCE_PROVIDERS.put("choice_alchemist_skverna", DialogManager::buildChoiceAlchemistSkvernaSequence);
        SEQUENCE_PROVIDERS.put("oracle_alchemist", DialogManager::buildOracleAlchemistSequence);
        SEQUENCE_PROVIDERS.put("skverna_alchemist", DialogManager::buildSkvernaAlchemistSequence);

        SEQUENCE_PROVIDERS.put("choice_mithril_oracle_oracle", DialogManager::buildChoiceMithrilOracleOracleSequence);
        SEQUENCE_PROVIDERS.put("choice_mithril_skverna_skverna", DialogManager::buildChoiceMithrilSkvernaSkvernaSequence);
        SEQUENCE_PROVIDERS.put("choice_mithril_skverna_oracle", DialogManager::buildChoiceMithrilSkvernaOracleSequence);
        SEQUENCE_PROVIDERS.put("choice_mithril_oracle_skverna", DialogManager::buildChoiceMithrilOracleSkvernaSequence);

        SEQUENCE_PROVIDERS.put("oracle_mithril", DialogManager::buildOracleMithrilSequence);
        SEQUENCE_PROVIDERS.put("skverna_pyrium", DialogManager::buildSkvernaPyriumSequence);

        SEQUENCE_PROVIDERS.put("oracle_scroll_forge", DialogManager::buildOracleScrollForgeSequence);
        SEQUENCE_PROVIDERS.put("skverna_scroll_forge", DialogManager::buildSkvernaScrollForgeSequence);

        SEQUENCE_PROVIDERS.put("oracle_primordial", DialogManager::buildOraclePrimordialSequence);
        
        // The id registered here and the id marked by startOracleDefeatScourgeDialog are both
        // oracle_defeat_fate, but the builder's line keys use oracle_defeat_scourge. The replay id
        // and the translation keys therefore have to be renamed separately.
        SEQUENCE_PROVIDERS.put("oracle_defeat_fate", DialogManager::buildOracleDefeatScourgeSequence);

        SEQUENCE_PROVIDERS.put("skverna_defeat_fate", DialogManager::buildSkvernaDefeatFateSequence);
        
        SEQUENCE_PROVIDERS.put("skverna_offer_feather", DialogManager::buildSkvernaOfferFeatherSequence);
        
        SEQUENCE_PROVIDERS.put("oracle_skverna_defeated", DialogManager::buildOracleSkvernaDefeatedSequence);
        SEQUENCE_PROVIDERS.put("oracle_fate_defeated", DialogManager::buildOracleFateDefeatedSequence);
        SEQUENCE_PROVIDERS.put("skverna_fate_defeated", DialogManager::buildSkvernaFateDefeatedSequence);
    }

    /**
     * Each builder returns a new sequence on every call. Each addEntry pairs a speaker translation
     * key with a line translation key, and entries play in the order they are added. Here the
     * player speaks both lines.
     */
    private static DialogSequence buildSpawnSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.spawn.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.spawn.line2");
    }

    /**
     * The same speaker may appear on consecutive entries (line8 and line9 are both oracle). This
     * just means advanceDialog opens two screens in a row for that speaker.
     */
    private static DialogSequence buildBookPickupSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line1")
                .addEntry("dialog.vectis_core.speaker.unknown", "dialog.vectis_core.book_pickup.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line3")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.book_pickup.line4")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line5")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.book_pickup.line6")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line7")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.book_pickup.line8")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.book_pickup.line9")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line10")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.book_pickup.line11")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line12")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.book_pickup.line13")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.book_pickup.line14");
    }

    /**
     * This builder uses the tutorial_complete line keys even though the dialog is registered and
     * marked as tutorial_arcane_ingot, so renaming the id leaves the translations alone.
     */
    private static DialogSequence buildArcaneIngotSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.tutorial_complete.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.tutorial_complete.line2")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.tutorial_complete.line3")
                .addEntry("dialog.vectis_core.speaker.unknown", "dialog.vectis_core.tutorial_complete.line4")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.tutorial_complete.line5")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.tutorial_complete.line6")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.tutorial_complete.line7")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.tutorial_complete.line8")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.tutorial_complete.line9")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.tutorial_complete.line10")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.tutorial_complete.line11");
    }

    /**
     * Six entries alternating oracle and player; the Skverna variant below has the same shape with
     * the other speaker.
     */
    private static DialogSequence buildChoiceAlchemistOracleSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_alchemist_oracle.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_alchemist_oracle.line2")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_alchemist_oracle.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_alchemist_oracle.line4")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_alchemist_oracle.line5")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_alchemist_oracle.line6");
    }

    private static DialogSequence buildChoiceAlchemistSkvernaSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_alchemist_skverna.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_alchemist_skverna.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_alchemist_skverna.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_alchemist_skverna.line4")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_alchemist_skverna.line5")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_alchemist_skverna.line6");
    }

    /**
     * This short sequence has only oracle and skverna entries and no player line.
     */
    private static DialogSequence buildOracleAlchemistSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_alchemist.line1")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.oracle_alchemist.line2")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_alchemist.line3")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.oracle_alchemist.line4");
    }

    private static DialogSequence buildSkvernaAlchemistSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_alchemist.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_alchemist.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_alchemist.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_alchemist.line4");
    }

    // --- Comienzo ---
    public static void startSpawnDialog() {
        // Records the id before anything is shown. When there is no local player, both this call
        // and startDialog do nothing.
        markDialogSeen("spawn");
        // getString resolves the grab_book translation at this moment, so the tracker keeps a
        // plain string in the language active now.
        QuestTrackerOverlay.setObjective(Component.translatable("tracker.vectis_core.grab_book").getString());
        // The empty Runnable gives the sequence no completion action, and this dialog queues no
        // end callback either.
        startDialog(buildSpawnSequence(), () -> {});
    }

    public static void startBookPickupDialog() {
        markDialogSeen("book_pickup");
        // Reads the display name of whatever key is currently bound to open the chronicle, so the
        // objective names the player's own binding. The name is captured once here, so a later
        // rebind does not show until the objective is set again.
        String keyName = KeybindHandler.OPEN_CHRONICLE_KEY.getKey().getDisplayName().getString();
        // keyName fills the argument slot of the open_chronicle translation.
        QuestTrackerOverlay.setObjective(Component.translatable("tracker.vectis_core.open_chronicle", keyName).getString());
        startDialog(buildBookPickupSequence(), () -> {});
    }

    // --- Arcane Ingot Tutorial ---
    public static void startArcaneIngotDialog() {
        // Marks the tutorial_arcane_ingot id, which is also the key SEQUENCE_PROVIDERS uses for
        // this builder.
        markDialogSeen("tutorial_arcane_ingot");
        startDialog(buildArcaneIngotSequence(), () -> {});
    }

    // --- Choice Dialogs ---
    public static void startChoiceAlchemistOracleDialog() {
        // The two choice dialogs differ only in id and builder; neither updates the tracker or
        // queues a callback.
        markDialogSeen("choice_alchemist_oracle");
        startDialog(buildChoiceAlchemistOracleSequence(), () -> {});
    }

    public static void startChoiceAlchemistSkvernaDialog() {
        markDialogSeen("choice_alchemist_skverna");
        startDialog(buildChoiceAlchemistSkvernaSequence(), () -> {});
    }

    // --- Aftermath Dialogs ---
    public static void startOracleAlchemistDialog() {
        markDialogSeen("oracle_alchemist");
        startDialog(buildOracleAlchemistSequence(), () -> {});
    }

    public static void startSkvernaAlchemistDialog() {
        markDialogSeen("skverna_alchemist");
        startDialog(buildSkvernaAlchemistSequence(), () -> {});
    }

    /**
     * Each of the four mithril choice variants marks its own id and queues nothing at the end.
     */
    public static void startChoiceMithrilOracleOracleDialog() {
        markDialogSeen("choice_mithril_oracle_oracle");
        startDialog(buildChoiceMithrilOracleOracleSequence(), () -> {});
    }

    private static DialogSequence buildChoiceMithrilOracleOracleSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_oracle_oracle.line1")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_oracle_oracle.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_oracle_oracle.line3")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_oracle_oracle.line4")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_oracle_oracle.line5")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_oracle_oracle.line6")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_oracle_oracle.line7");
    }

    public static void startChoiceMithrilSkvernaSkvernaDialog() {
        markDialogSeen("choice_mithril_skverna_skverna");
        startDialog(buildChoiceMithrilSkvernaSkvernaSequence(), () -> {});
    }

    private static DialogSequence buildChoiceMithrilSkvernaSkvernaSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_skverna_skverna.line1")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_skverna_skverna.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_skverna_skverna.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_skverna_skverna.line4")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_skverna_skverna.line5")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_skverna_skverna.line6");
    }

    public static void startChoiceMithrilSkvernaOracleDialog() {
        markDialogSeen("choice_mithril_skverna_oracle");
        startDialog(buildChoiceMithrilSkvernaOracleSequence(), () -> {});
    }

    private static DialogSequence buildChoiceMithrilSkvernaOracleSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_skverna_oracle.line1")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_skverna_oracle.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_skverna_oracle.line3")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_skverna_oracle.line4")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_skverna_oracle.line5")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_skverna_oracle.line6")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_skverna_oracle.line7");
    }

    public static void startChoiceMithrilOracleSkvernaDialog() {
        markDialogSeen("choice_mithril_oracle_skverna");
        startDialog(buildChoiceMithrilOracleSkvernaSequence(), () -> {});
    }

    /**
     * line2 and line3 are both skverna, giving two skverna screens in a row.
     */
    private static DialogSequence buildChoiceMithrilOracleSkvernaSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.choice_mithril_oracle_skverna.line1")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_oracle_skverna.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_oracle_skverna.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_oracle_skverna.line4")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.choice_mithril_oracle_skverna.line5")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.choice_mithril_oracle_skverna.line6");
    }

    public static void startOracleMithrilDialog() {
        markDialogSeen("oracle_mithril");
        startDialog(buildOracleMithrilSequence(), () -> {});
    }

    /**
     * Thirteen entries, so a full playthrough opens thirteen DialogScreens: one from startDialog
     * and twelve from advanceDialog.
     */
    private static DialogSequence buildOracleMithrilSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_mithril.line1")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_mithril.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_mithril.line3")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_mithril.line4")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_mithril.line5")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_mithril.line6")
                .addEntry("dialog.vectis_core.speaker.unknown", "dialog.vectis_core.oracle_mithril.line7")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_mithril.line8")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_mithril.line9")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_mithril.line10")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_mithril.line11")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_mithril.line12")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_mithril.line13");
    }

    public static void startSkvernaPyriumDialog() {
        markDialogSeen("skverna_pyrium");
        startDialog(buildSkvernaPyriumSequence(), () -> {});
    }

    private static DialogSequence buildSkvernaPyriumSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_pyrium.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_pyrium.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_pyrium.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_pyrium.line4")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_pyrium.line5")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_pyrium.line6")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_pyrium.line7");
    }

    public static void startOracleScrollForgeDialog() {
        markDialogSeen("oracle_scroll_forge");
        startDialog(buildOracleScrollForgeSequence(), () -> {});
    }

    /**
     * This is the longest sequence here, at nineteen entries, with a single fate line at line16.
     */
    private static DialogSequence buildOracleScrollForgeSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line2")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line4")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line5")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line6")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line7")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line8")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line9")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line10")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line11")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line12")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line13")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line14")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line15")
                .addEntry("dialog.vectis_core.speaker.fate", "dialog.vectis_core.oracle_scroll_forge.line16")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line17")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_scroll_forge.line18")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_scroll_forge.line19");
    }

    public static void startSkvernaScrollForgeDialog() {
        markDialogSeen("skverna_scroll_forge");
        startDialog(buildSkvernaScrollForgeSequence(), () -> {});
    }

    private static DialogSequence buildSkvernaScrollForgeSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_scroll_forge.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_scroll_forge.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_scroll_forge.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_scroll_forge.line4")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_scroll_forge.line5")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_scroll_forge.line6");
    }

    public static void startOraclePrimordialDialog() {
        markDialogSeen("oracle_primordial");
        // Queues the FATE boss activation to go to the server from endDialog, which means only
        // after the final screen closes and the player is unfrozen. If startDialog returns early
        // because there is no player, this callback stays queued for whatever endDialog runs next.
        setOnDialogEndCallback(() -> PacketDistributor.sendToServer(new ActivateBossPacket("FATE")));
        startDialog(buildOraclePrimordialSequence(), () -> {});
    }

    private static DialogSequence buildOraclePrimordialSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_primordial.line1")
                .addEntry("dialog.vectis_core.speaker.fate", "dialog.vectis_core.oracle_primordial.line2");
    }

    public static void startOracleFateDefeatedDialog() {
        markDialogSeen("oracle_fate_defeated");
        startDialog(buildOracleFateDefeatedSequence(), () -> {});
    }

    private static DialogSequence buildOracleFateDefeatedSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.fate", "dialog.vectis_core.oracle_fate_defeated.line1")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_fate_defeated.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_fate_defeated.line3")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_fate_defeated.line4");
    }

    public static void startOracleSkvernaDefeatedDialog() {
        markDialogSeen("oracle_skverna_defeated");
        startDialog(buildOracleSkvernaDefeatedSequence(), () -> {});
    }

    private static DialogSequence buildOracleSkvernaDefeatedSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.oracle_skverna_defeated.line1")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_skverna_defeated.line2")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_skverna_defeated.line3")
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_skverna_defeated.line4")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_skverna_defeated.line5");
    }

    public static void startSkvernaDefeatFateDialog() {
        // Queues the same FATE activation as the primordial dialog. Its order relative to
        // markDialogSeen does not matter, since neither call reads what the other writes.
        setOnDialogEndCallback(() -> PacketDistributor.sendToServer(new ActivateBossPacket("FATE")));
        markDialogSeen("skverna_defeat_fate");
        startDialog(buildSkvernaDefeatFateSequence(), () -> {});
    }

    private static DialogSequence buildSkvernaDefeatFateSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_defeat_fate.line1")
                .addEntry("dialog.vectis_core.speaker.fate", "dialog.vectis_core.skverna_defeat_fate.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_defeat_fate.line3")
                .addEntry("dialog.vectis_core.speaker.fate", "dialog.vectis_core.skverna_defeat_fate.line4");
    }

    public static void startSkvernaFateDefeatedDialog() {
        markDialogSeen("skverna_fate_defeated");
        startDialog(buildSkvernaFateDefeatedSequence(), () -> {});
    }

    /**
     * Three entries with no player line.
     */
    private static DialogSequence buildSkvernaFateDefeatedSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.fate", "dialog.vectis_core.skverna_fate_defeated.line1")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_fate_defeated.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_fate_defeated.line3");
    }

    public static void startOracleDefeatScourgeDialog() {
        // Queues SKVERNA activation, although the id this method marks is oracle_defeat_fate.
        setOnDialogEndCallback(() -> PacketDistributor.sendToServer(new ActivateBossPacket("SKVERNA")));
        markDialogSeen("oracle_defeat_fate");
        startDialog(buildOracleDefeatScourgeSequence(), () -> {});
    }

    private static DialogSequence buildOracleDefeatScourgeSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.oracle", "dialog.vectis_core.oracle_defeat_scourge.line1")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.oracle_defeat_scourge.line2")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.oracle_defeat_scourge.line3")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.oracle_defeat_scourge.line4");
    }

    public static void startSkvernaOfferFeatherDialog() {
        markDialogSeen("skverna_offer_feather");
        // Here the server packet is the sequence's own completion action, passed through
        // DialogSequence.start, and not the end callback slot. When it runs is decided by
        // DialogSequence.
        startDialog(buildSkvernaOfferFeatherSequence(), () -> PacketDistributor.sendToServer(new BadEndingPacket()));
    }

    /**
     * Ends with two player entries in a row, line9 and line10.
     */
    private static DialogSequence buildSkvernaOfferFeatherSequence() {
        return new DialogSequence()
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_offer_feather.line1")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_offer_feather.line2")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_offer_feather.line3")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_offer_feather.line4")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_offer_feather.line5")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_offer_feather.line6")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_offer_feather.line7")
                .addEntry("dialog.vectis_core.speaker.skverna", "dialog.vectis_core.skverna_offer_feather.line8")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_offer_feather.line9")
                .addEntry("dialog.vectis_core.speaker.player", "dialog.vectis_core.skverna_offer_feather.line10");
    }

    /**
     * Replays a registered dialog by its id. Unknown ids are ignored.
     */
    public static void startReplayDialog(String dialogId) {
        // A replay does not call markDialogSeen, change the tracker or queue an end callback.
        // Replaying oracle_primordial, for example, sends no boss packet. startDialog still closes
        // the open screen and freezes the player just as on a first showing.
        Supplier<DialogSequence> provider = SEQUENCE_PROVIDERS.get(dialogId);
        // A callback already sitting in the end slot still runs when this replay ends.
        if (provider != null) {
            // NO OnComplete callback here, as we are just playing back past events.
            startDialog(provider.get(), () -> {});
        }
    }

    /**
     * Private helper because all dialogs must be started safely
     * on the Client Thread
     */
    private static void startDialog(DialogSequence sequence, Runnable onComplete) {
        Minecraft mc = Minecraft.getInstance();
        // Without a client or a local player the dialog is dropped, not deferred.
        if (mc == null || mc.player == null) return;

        // The current screen is closed at once on the calling thread, before the queued task opens
        // DialogScreen.
        if (mc.screen != null) {
            mc.setScreen(null);
        }

        // All state is written inside this task, so the current sequence, the flag and the screen
        // change together on the client thread. A caller that checks isDialogActive right after
        // startDialog may still see the old value until the task runs.
        mc.execute(() -> {
            DialogManager.currentSequence = sequence;
            isActive = true;
            
            // start runs before the screen is built, so DialogScreen receives a sequence that has
            // already started and holds onComplete.
            sequence.start(onComplete); 
            mc.setScreen(new DialogScreen(sequence));
            
            // Checked again because the player can be gone by the time the queued task runs.
            if (mc.player != null) {
                // Invulnerability, no gravity and zeroed motion keep the player from taking damage
                // or falling while the screen is open. endDialog clears the first two, and motion
                // is only zeroed this once.
                mc.player.setInvulnerable(true);
                mc.player.setNoGravity(true);
                mc.player.setDeltaMovement(0, 0, 0);
            }
        });
    }

    public static void advanceDialog() {
        // Calls are ignored when no dialog is current or the sequence reports itself inactive, so
        // an advance arriving after endDialog changes nothing.
        if (currentSequence == null || !currentSequence.isActive()) return;
        // true means another entry is shown, so a new DialogScreen is opened on the same sequence;
        // false ends the dialog. With the two-entry spawn sequence, if start shows line1, the
        // first call moves to line2 and returns true, and the second returns false and calls
        // endDialog.
        if (currentSequence.next()) {
            Minecraft.getInstance().setScreen(new DialogScreen(currentSequence));
        } else {
            endDialog();
        }
    }

    /**
     * This is a single slot, not a queue. Setting it again before endDialog replaces the earlier
     * action, and endDialog runs whatever is held, whichever dialog set it.
     */
    private static Runnable onDialogEndCallback = null;
    public static void setOnDialogEndCallback(Runnable callback) {
        // Passing null empties the slot.
        onDialogEndCallback = callback;
    }

    public static void endDialog() {
        if (currentSequence != null) {
            // finish is called before the reference is dropped; once it is null, advanceDialog
            // returns immediately.
            currentSequence.finish();
            currentSequence = null;
        }
        // Lowered even when no sequence was current, so repeated calls leave the same state.
        isActive = false;
        Minecraft mc = Minecraft.getInstance();
        // Closing the screen here removes whatever screen is open at that moment, not only a
        // DialogScreen.
        mc.setScreen(null);
        if (mc.player != null) {
            // Both flags are set to false outright, not put back to the values they had before the
            // dialog began.
            mc.player.setInvulnerable(false);
            mc.player.setNoGravity(false);
        }
        if (onDialogEndCallback != null) {
            // The slot is copied and emptied before the callback runs. That way a callback that
            // queues a new callback or starts another dialog keeps the new one instead of having
            // it wiped. If the callback throws, it is not run again. Because teardown above
            // finishes first, boss packets leave only after the player is unfrozen.
            Runnable cb = onDialogEndCallback;
            onDialogEndCallback = null;
            cb.run();
        }
    }

    private static void markDialogSeen(String id) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // This is a read-modify-write: it loads the quest data, adds the id and saves the data
            // back through PlayerDataProvider. How a repeated id is handled is left to
            // QuestData.addSeenDialog.
            QuestData data = PlayerDataProvider.getQuestData(player);
            data.addSeenDialog(id);
            PlayerDataProvider.saveQuestData(player, data);
        }
    }

    public static boolean isDialogActive() {
        // Returns the static flag, not currentSequence.isActive(). The two can differ while the
        // start task is still waiting to run.
        return isActive;
    }
}
