/*
 * Registers the altar block entity renderer on the client's mod event bus, so AltarRenderer
 * instances are built for ALTAR_BE blocks.
 */
package com.garbedex.vectiscore.client;

import com.garbedex.vectiscore.block.entity.ModBlockEntities;
import com.garbedex.vectiscore.client.renderer.AltarRenderer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "vectis_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientEventHandler {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // AltarRenderer::new serves as the factory the game calls to build the renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.ALTAR_BE.get(), AltarRenderer::new);
    }
}
