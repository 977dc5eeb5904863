/*
 * Starts a TestHost and checks, through the game's built-in registries and client lookups, that
 * loading the mod registered its items, the altar block with its item and block entity type, and
 * both boss entity types with their default maximum health. It also counts network payload
 * registrations, looks for a key mapping on C, asks the client for renderers of both bosses and
 * the altar block entity, checks for a common config, and scans the whole log for three
 * integration messages.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbedex.vectiscore.block.custom.AltarBlock;
import com.garbedex.vectiscore.item.custom.ChronicleItem;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Loader;

/** Job 1: the host loads the mod with all its registrations. */
class LoadTest {
    @TempDir
    Path world;

    /**
     * Every id checked here is in the vectis_core namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("vectis_core", path);
    }

    @Test
    void loadingRegistersEverythingTheModDeclares() {
        try (TestHost host = new TestHost(world)) {
            for (String item : new String[]{"chronicle", "primordial_essence", "oracle_blood_vial", "fate_feather"}) {
                assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item);
            }
            assertInstanceOf(ChronicleItem.class, BuiltInRegistries.ITEM.get(id("chronicle")));
            // The chronicle must not stack beyond one.
            assertEquals(1, BuiltInRegistries.ITEM.get(id("chronicle")).getDefaultMaxStackSize());
            assertInstanceOf(AltarBlock.class, BuiltInRegistries.BLOCK.get(id("altar")));
            assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(id("altar")));
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("altar_be")));

            EntityType<?> fate = BuiltInRegistries.ENTITY_TYPE.get(id("fate"));
            EntityType<?> skverna = BuiltInRegistries.ENTITY_TYPE.get(id("skverna"));
            // Maximum health comes from the default attributes registered for each type: 300 for
            // Fate and 400 for Skverna.
            assertEquals(300.0, DefaultAttributes.getSupplier(fate).getValue(Attributes.MAX_HEALTH));
            assertEquals(400.0, DefaultAttributes.getSupplier(skverna).getValue(Attributes.MAX_HEALTH));

            // Exactly six payload registrations are expected, so adding or removing a packet
            // changes this count.
            assertEquals(6, NetworkRegistry.count());
            // At least one registered key mapping must be bound to the C key.
            assertTrue(KeyMapping.registered().stream().anyMatch(k -> k.getKey().getValue() == 'C'));
            assertNotNull(Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(fate));
            assertNotNull(Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(skverna));
            assertNotNull(Minecraft.getInstance().getBlockEntityRenderer(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("altar_be"))));
            assertTrue(Loader.get().container.getConfigs().containsKey(ModConfig.Type.COMMON));

            // all() returns the whole log rather than the output since a mark, so messages printed
            // during loading are included.
            String log = TestHost.all();
            assertTrue(log.contains("Geckos API is loaded!"), log);
            assertTrue(log.contains("Curios API is loaded!"));
            assertTrue(log.contains("Patchouli API loaded successfully!"));
        }
    }
}
