/*
 * Declares the chronicle key mapping, bound to C by default under the mod's key category, and
 * registers it on the mod event bus so it appears in the controls menu.
 */
package com.garbedex.vectiscore.client;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "vectis_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class KeybindHandler {

    public static final String KEY_CATEGORY = "key.category.vectis_core";
    public static final String KEY_OPEN_CHRONICLE = "key.vectis_core.open_chronicle";

    /**
     * The mapping is a static field so KeyInputHandler can poll the same instance that was
     * registered.
     */
    public static final KeyMapping OPEN_CHRONICLE_KEY =
            new KeyMapping(KEY_OPEN_CHRONICLE, GLFW.GLFW_KEY_C, KEY_CATEGORY);

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CHRONICLE_KEY);
    }
}
