/*
 * Registers the client renderers for the Fate and Skverna entity types on the mod event bus, and
 * only on the client side.
 */
package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.client.renderer.FateRenderer;
import com.garbedex.vectiscore.client.renderer.SkvernaRenderer;
import com.garbedex.vectiscore.entity.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "vectis_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientEntityEventBusHandler {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer constructor is passed as a factory, so each renderer is built when
        // renderers are created.
        event.registerEntityRenderer(ModEntities.FATE.get(), FateRenderer::new);
        event.registerEntityRenderer(ModEntities.SKVERNA.get(), SkvernaRenderer::new);
    }
}
