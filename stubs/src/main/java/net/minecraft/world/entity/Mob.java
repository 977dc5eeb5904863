// Stand-in for Minecraft's Mob: goals, target, look and move controls and synced data.
package net.minecraft.world.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected PathNavigation navigation;
    private LivingEntity target;
    private final RandomSource random;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.random = level != null ? RandomSource.create(level.random.nextLong()) : RandomSource.create();
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
                .add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() { }

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public LookControl getLookControl() { return lookControl; }
    public RandomSource getRandom() { return random; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean requiresCustomPersistence() { return false; }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && isAlive()) {
            // As in the game, goals get a full update every other tick.
            if (tickCount % 2 == 0) {
                targetSelector.tick();
                goalSelector.tick();
            } else {
                targetSelector.tickRunningGoals(false);
                goalSelector.tickRunningGoals(false);
            }
            // Only the look control is ticked; move control and navigation never move the mob
            // here, unlike the game.
            lookControl.tick();
        }
    }
}
