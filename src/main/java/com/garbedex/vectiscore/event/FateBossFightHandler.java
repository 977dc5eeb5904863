package com.garbedex.vectiscore.event;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.item.ModItems;
import com.garbedex.vectiscore.network.DialogTriggerPacket;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "vectis_core")
public class FateBossFightHandler {

    /**
     * A single background daemon thread only waits out delays, and game state is touched through
     * server.execute().
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    @SubscribeEvent
    public static void onFateDeath(LivingDeathEvent event) {
        // Only a Fate kill credited to a server player gives the feather and dialog.
        if (!(event.getEntity() instanceof FateEntity fate)) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;

        // Проверяем, что у игрока есть данные квеста
        QuestData data = PlayerDataProvider.getQuestData(player);
        // With no quest data, neither the feather drop nor the delayed check happens.
        if (data == null) return;

        // Спавним перо прямо там, где убили Fate
        ItemStack featherStack = new ItemStack(ModItems.FATE_FEATHER.get(), 1);
        // This feather drops at the death spot regardless. If it is left on the ground, the
        // delayed check hands over a second one.
        ItemEntity featherEntity = new ItemEntity(fate.level(), fate.getX(), fate.getY(), fate.getZ(), featherStack);
        fate.level().addFreshEntity(featherEntity);

        // === Отложенная проверка через 30 секунд ===
        SCHEDULER.schedule(() -> {
            MinecraftServer server = player.server;
            if (server == null) return;
            // Работа с инвентарём и отправка пакетов — в потоке сервера
            server.execute(() -> {
            // A player object removed in the meantime (logged out or replaced after respawn) gets
            // neither the feather nor the dialog.
            if (!player.isRemoved()) {
                // 1. Проверяем, есть ли перо в инвентаре
                // Будем считать условием "игрок подобрал перо" наличие хотя бы одного пера.
                boolean hasFeather = false;
                // Only the main inventory list is scanned, not the offhand or armor slots.
                for (ItemStack stack : player.getInventory().items) {
                    if (stack.getItem() == ModItems.FATE_FEATHER.get()) {
                        hasFeather = true;
                        break;
                    }
                }

                // Если игрок не поднял перо, выдаём его
                if (!hasFeather) {
                    // If the inventory is full, the item is dropped at the player.
                    ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(ModItems.FATE_FEATHER.get(), 1));
                }
                
                // 2. Запускаем диалог, в зависимости от пути игрока
                if (data.getCurrentPath() == QuestData.PATH_SKVERNA) {
                    PacketDistributor.sendToPlayer(player, new DialogTriggerPacket("skverna_fate_defeated"));
                } else {
                    PacketDistributor.sendToPlayer(player, new DialogTriggerPacket("oracle_fate_defeated"));
                }
            }
            });
        }, 30, TimeUnit.SECONDS);
    }
}
