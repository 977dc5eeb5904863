/*
 * Registers three dialogs in non-alphabetical order, plus a second registration under an existing
 * id. It then checks DialogRegistry's listing order, that the list it hands out is separate from
 * the registry, and lookup by id. Because the registry is static and other dialogs may already be
 * in it, only the last three listed entries are compared.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garbedex.vectiscore.dialog.DialogRegistry;
import com.garbedex.vectiscore.dialog.DialogSequence;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Job 25: DialogRegistry registers dialogs, lists them in order and looks one up. */
class Job25DialogRegistryTest {
    @Test
    void registryListsInOrderAndLooksUp() {
        for (String id : new String[]{"z_first", "a_second", "m_third"}) {
            DialogRegistry.register(id, "title." + id, () -> new DialogSequence().addEntry("speaker", "text." + id));
        }
        // A repeated id replaces the title and supplier but, as the next assertion shows, keeps
        // its first position rather than moving to the end.
        DialogRegistry.register("a_second", "title.again", () -> new DialogSequence().addEntry("speaker", "text.again"));
        List<String> ids = DialogRegistry.getDialogs().stream().map(d -> d.id).toList();
        assertEquals(List.of("z_first", "a_second", "m_third"), ids.subList(ids.size() - 3, ids.size()));
        // Clearing the returned list leaves the registry's size unchanged, so getDialogs hands out
        // a separate list.
        DialogRegistry.getDialogs().clear();
        assertEquals(ids.size(), DialogRegistry.getDialogs().size());

        DialogRegistry.DialogInfo info = DialogRegistry.get("a_second");
        assertEquals("title.again", info.titleKey);
        // The supplier builds a fresh sequence whose first entry carries the replacement's text
        // key, not the first registration's.
        assertEquals("text.again", info.supplier.get().getCurrentEntry().textKey());
        // An unknown id gives null rather than an exception.
        assertNull(DialogRegistry.get("never_registered"));
    }
}
