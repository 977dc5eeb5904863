// Stand-in for Minecraft's GoalSelector: starts, ticks and stops goals by priority and free controls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** A full update: stop and start goals, then tick every running one. */
    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            }
        }
        for (Entry e : goals) {
            if (!e.running && flagsFree(e) && e.goal.canUse()) {
                e.running = true;
                e.goal.start();
            }
        }
        tickRunningGoals(true);
    }

    /** Between full updates only the running goals that ask for every tick are ticked. */
    public void tickRunningGoals(boolean all) {
        for (Entry e : goals) if (e.running && (all || e.goal.requiresUpdateEveryTick())) e.goal.tick();
    }

    private boolean flagsFree(Entry candidate) {
        EnumSet<Goal.Flag> used = EnumSet.noneOf(Goal.Flag.class);
        for (Entry e : goals) if (e.running) used.addAll(e.goal.getFlags());
        for (Goal.Flag f : candidate.goal.getFlags()) if (used.contains(f)) return false;
        return true;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }
}
