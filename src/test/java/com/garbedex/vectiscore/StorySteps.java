package com.garbedex.vectiscore;

import com.garbedex.vectiscore.capability.QuestData;
import com.garbedex.vectiscore.util.ChronicleHandler;
import com.garbedex.vectiscore.util.PlayerDataProvider;

import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Setup and checks shared by the tests of jobs 10 to 17. */
final class StorySteps {
    private static final Pattern ATTACK = Pattern.compile("spawned minecraft:|particles |\\(hostile\\)|damage: minecraft:player");

    static QuestData data(TestHost host) { return PlayerDataProvider.getQuestData(host.player()); }

    /** Earlier story steps as done: these quest ids completed, the path (1 Oracle, 2 Skverna) locked, the chronicle worn. */
    static QuestData reach(TestHost host, int path, String... done) {
        QuestData data = data(host);
        for (String id : done) data.completeQuest(id);
        data.setCurrentPath(path);
        data.setPathLocked(path != 0);
        ChronicleHandler.equipChronicle(host.player());
        return data;
    }

    static <T extends Entity> T boss(TestHost host, Class<T> type) {
        return host.player().level().getEntitiesOfClass(type, host.player().getBoundingBox().inflate(64)).get(0);
    }

    /**
     * Runs the ticks in real time and tells whether a boss did something to the player meanwhile
     * (a meteor wave lands on the server tick after its attack).
     */
    static boolean attacked(TestHost host, int ticks) {
        ServerPlayer p = host.player();
        p.getActiveEffects().clear();
        p.setDeltaMovement(Vec3.ZERO);
        host.run("wait " + ticks / 20.0);
        return ATTACK.matcher(host.since()).find() || !p.getActiveEffects().isEmpty() || p.getDeltaMovement().y > 0;
    }

    /** The player stands in the overworld at -37.7,-25.3, in column -38,-26, which holds a 2-block pillar. */
    static void standBesidePillar(TestHost host) {
        host.server.overworld().setBlock(new BlockPos(-38, 64, -26), Blocks.STONE.defaultBlockState(), 3);
        host.server.overworld().setBlock(new BlockPos(-38, 65, -26), Blocks.STONE.defaultBlockState(), 3);
        host.run("tp minecraft:overworld -37.7 64 -25.3");
    }

    /** A boss's killer who stood beside the pillar is back at that x/z, on top of the pillar. */
    static boolean backOnThePillar(ServerPlayer p) {
        return (p.level().dimension().location() + " " + p.getX() + "," + p.getY() + "," + p.getZ()).equals("minecraft:overworld -37.7,67.0,-25.3");
    }
}
