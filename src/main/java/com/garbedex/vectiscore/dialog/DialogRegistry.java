/*
 * Keeps every registered dialog by id in static storage, with its title key and a factory for the
 * line sequence. Entries are stored in registration order.
 */
package com.garbedex.vectiscore.dialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Реестр диалогов модов.
 */
public class DialogRegistry {
    
    /**
     * LinkedHashMap keeps getDialogs in registration order.
     */
    private static final Map<String, DialogInfo> DIALOGS = new LinkedHashMap<>();

    /**
     * Зарегистрировать диалог.
     * @param id идентификатор диалога
     * @param titleKey ключ названия для GUI
     * @param supplier поставщик последовательности диалога
     */
    public static void register(String id, String titleKey, Supplier<DialogSequence> supplier) {
        // Registering an id again replaces its info but keeps its original position in the order.
        DIALOGS.put(id, new DialogInfo(id, titleKey, supplier));
    }

    public static List<DialogInfo> getDialogs() {
        // Returns a copy, so callers cannot change the registry through the list.
        return new ArrayList<>(DIALOGS.values());
    }

    public static DialogInfo get(String id) {
        // Returns null for an unknown id.
        return DIALOGS.get(id);
    }

    public static class DialogInfo {
        public final String id;
        public final String titleKey;
        public final Supplier<DialogSequence> supplier;

        public DialogInfo(String id, String titleKey, Supplier<DialogSequence> supplier) {
            this.id = id;
            this.titleKey = titleKey;
            // The supplier is stored, not called, so each caller can get a fresh sequence with its
            // own index and active state.
            this.supplier = supplier;
        }
    }
}
