/*
 * Defines a 400-health boss mob whose scripted behaviour is one attack goal. Once startBossFight
 * has set the fight flag and a live target exists, the goal fires one of five random attacks every
 * 80 ticks. Two attacks leave something behind: the lava attack arms a tick counter that tick()
 * spends to burn the target, and the slime attack adds two slimes aimed at the current target. The
 * fight flag and an overworld return point are written to the save. When a player kills the boss,
 * the return point decides where that player is teleported, and the animation controller picks
 * walk or idle from movement.
 */
package com.garbedex.vectiscore.entity.boss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SkvernaEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private boolean fightStarted = false;
    /**
     * Ticks left of the lava effect, where 0 means off; performFloorIsLava sets it to 200 and
     * tick() counts it down.
     */
    private int floorLavaTicks = 0;
    /**
     * Stays null until setOverworldReturnPos is called, and while it is null, death teleports no
     * one.
     */
    private Vec3 overworldReturnPos = null; // Для телепортации игрока обратно

    public SkvernaEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * The box is 4 blocks wide and 7 blocks high, and it scales with the entity's scale.
     */
    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        // ШИРИНА: 4.0, ВЫСОТА: 7.0
        return EntityDimensions.scalable(4.0f, 7.0f);
    }

    /**
     * Builds the attribute set registered for this type; knockback resistance 1.0 cancels
     * knockback entirely, and follow range 64 keeps targets tracked up to 64 blocks away.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 400.0D) // Много ХП
                .add(Attributes.MOVEMENT_SPEED, 0.2D)
                .add(Attributes.ATTACK_DAMAGE, 15.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    /**
     * Together with requiresCustomPersistence, this keeps the boss from despawning however far
     * away players go.
     */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    @Override
    public boolean requiresCustomPersistence() { return true; }

    @Override
    public Component getDisplayName() {
        // Uses only the type's translation key, so a custom name given to the entity is not what
        // this returns.
        return Component.translatable(getType().getDescriptionId());
    }

    public void setOverworldReturnPos(Vec3 pos) {
        this.overworldReturnPos = pos;
    }

    /**
     * The fight flag and the return point go into the boss's save, so a world reload keeps them.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("FightStarted", fightStarted);
        // The return keys are written only when a point is set, which is why reading checks
        // ReturnX before rebuilding the vector.
        if (overworldReturnPos != null) {
            tag.putDouble("ReturnX", overworldReturnPos.x);
            tag.putDouble("ReturnY", overworldReturnPos.y);
            tag.putDouble("ReturnZ", overworldReturnPos.z);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A save without the key reads as false, so the fight then has to be started again.
        fightStarted = tag.getBoolean("FightStarted");
        if (tag.contains("ReturnX")) {
            overworldReturnPos = new Vec3(tag.getDouble("ReturnX"), tag.getDouble("ReturnY"), tag.getDouble("ReturnZ"));
        }
    }

    // --- Телепортация в Верхний мир при смерти ---
    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Если причиной смерти был игрок
        if (!level().isClientSide() && source.getEntity() instanceof ServerPlayer player) {
            // getEntity is the responsible entity, so a kill by a player's projectile also counts;
            // this runs after super.die and only on the server.
            ServerLevel overworld = player.getServer().getLevel(Level.OVERWORLD);
            if (overworld != null && overworldReturnPos != null) {
                // Телепортируем игрока на поверхность в точке возврата
                Vec3 pos = overworldReturnPos;
                // The player lands one block above that column's top block.
                int surfaceY = overworld.getHeight(Heightmap.Types.WORLD_SURFACE, Mth.floor(pos.x), Mth.floor(pos.z));
                // The stored y is never used, and the player keeps their current yaw and pitch.
                player.teleportTo(overworld, pos.x, surfaceY + 1, pos.z, player.getYRot(), player.getXRot());
            }
        }
    }

    // --- Анимации ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with zero transition ticks, so walk and idle switch instantly.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // A squared horizontal speed above 0.001 means a speed above about 0.032 blocks per
            // tick.
            if (getDeltaMovement().horizontalDistanceSqr() > 0.001 || walkAnimation.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * The attack goal cannot start until this is called, and the flag survives reloads through the
     * save data.
     */
    public void startBossFight() { this.fightStarted = true; }
    public boolean isFightStarted() { return fightStarted; }

    // --- Механика Floor is Lava ---
    @Override
    public void tick() {
        super.tick();
        // Starting from 200, hits land when the counter reaches 190, 180 and so on down to 0,
        // giving 20 hits of 4 damage over 200 ticks.
        if (floorLavaTicks > 0) {
            floorLavaTicks--;
            if (floorLavaTicks % 10 == 0 && getTarget() != null) {
                // Урон лавой по цели, если она не стоит на безопасной платформе
                LivingEntity target = getTarget();
                // A target standing on obsidian is spared, while one in the air above any block is
                // not.
                if (!isOnSafePlatform(target.blockPosition())) {
                    target.hurt(damageSources().lava(), 4.0F);
                    // Fire time is set to 40 ticks each hit rather than added, so it burns about 2
                    // seconds past the last hit.
                    target.setRemainingFireTicks(40);
                }
            }
        }
    }

    /**
     * Looks only at the block directly under the given position.
     */
    private boolean isOnSafePlatform(BlockPos pos) {
        // Безопасной считается платформа из обсидиана: проверяем блок снизу.
        return level().getBlockState(pos.below()).is(Blocks.OBSIDIAN);
    }

    // --- Визуализация атак (Бойцовский скрипт) ---
    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Priority 1 with the MOVE and LOOK flags lets this goal hold both controls against goals
        // of lower priority.
        goalSelector.addGoal(1, new SkvernaAttackGoal(this));
    }

    // === УДАРЫ С ШИПАМИ (Tentacles) ===
    public void performTentacles(LivingEntity target) {
        if (level() instanceof ServerLevel serverLevel) {
            Vec3 start = this.position();
            Vec3 end = target.position();
            // When the boss and target share a position, distance is 0 and the loop spawns
            // nothing.
            Vec3 dir = end.subtract(start).normalize();
            double distance = start.distanceTo(end);

            // Спавним ряды вызов-клыков до цели
            for (double d = 2; d < distance; d += 1.5) {
                // Fangs start 2 blocks out and step 1.5 blocks while short of the target; for
                // example, 6 blocks gives fangs at 2, 3.5 and 5.
                Vec3 pos = start.add(dir.scale(d));
                // Yaw is the atan2 of the direction in radians, 5 is the warm-up delay in ticks
                // before each fang bites, and the boss is the owner.
                EvokerFangs fangs = new EvokerFangs(serverLevel, pos.x, pos.y, pos.z, (float)Math.atan2(dir.z, dir.x), 5, this);
                serverLevel.addFreshEntity(fangs);
            }
        }
    }

    // === ЗВУКОВОЙ ЗАЛП (АТАКА 2) ===
    public void performSonicCharge(LivingEntity target) {
        if (level() instanceof ServerLevel serverLevel) {
            // Eye positions aim the beam from head to head rather than feet to feet.
            Vec3 start = getEyePosition();
            Vec3 end = target.getEyePosition();
            Vec3 dir = end.subtract(start).normalize();

            // Always draws 30 particles along 15 blocks of the beam, however far away the target
            // is.
            for (double d = 0; d < 15; d += 0.5) {
                Vec3 point = start.add(dir.scale(d));
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, point.x, point.y, point.z, 1, 0, 0, 0, 0);
            }

            // distanceTo measures between the entities' positions, so the 15-block reach matches
            // the beam's length but not its eye-level start.
            if (distanceTo(target) <= 15.0F) {
                target.hurt(damageSources().sonicBoom(this), 12.0F);
                // Replaces the target's velocity with 1.5 times the horizontal direction and a
                // fixed 0.5 upward.
                target.setDeltaMovement(dir.x * 1.5, 0.5, dir.z * 1.5);
            }
        }
    }

    // === ЗАПУСК АТАКИ "FLOOR IS LAVA" ===
    public void performFloorIsLava() {
        // Assigns rather than adds, so a second cast restarts the 200 ticks instead of extending
        // them.
        this.floorLavaTicks = 200; // 10 секунд лавы

        if (level() instanceof ServerLevel serverLevel) {
            // Sends 100 flame particles spread up to 10 blocks on x and z; they are only visual,
            // and the damage comes from tick().
            serverLevel.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(), 100, 10, 0.5, 10, 0.1);
        }
    }

    // === УДАР РУКАМИ (АТАКА 4) ===
    public void performArmSlam(LivingEntity target) {
        // Only a target within 4 blocks is hit; otherwise the attack does nothing.
        if (distanceTo(target) < 4.0) {
            target.hurt(damageSources().mobAttack(this), 15.0F);
            // Overwrites all motion, so any horizontal movement is cancelled.
            target.setDeltaMovement(0, 0.6, 0); // Подбрасывает в воздух
        }
    }

    // === СПАВН СЛАЙМОВ (АТАКА 5) ===
    public void performSlimeSpawn() {
        if (level() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 2; i++) {
                Slime slime = EntityType.SLIME.create(serverLevel);
                if (slime != null) {
                    // Size 3 with true also resets the slime's health to its new maximum.
                    slime.setSize(3, true);
                    // Places one slime 3 blocks east and one 3 blocks west of the boss, at its
                    // height.
                    slime.moveTo(getX() + (i == 0 ? 3 : -3), getY(), getZ(), 0, 0);
                    // If the boss has no target, the slimes are given none.
                    slime.setTarget(getTarget());
                    serverLevel.addFreshEntity(slime);
                }
            }
        }
    }

    // --- Внутренний класс для скрипта атак ---
    private static class SkvernaAttackGoal extends Goal {
        private final SkvernaEntity skverna;
        /**
         * Counts ticks before the next attack; starting at 50 delays the first attack, and
         * stopping the goal never resets it, so a resumed fight continues the count.
         */
        private int cooldown = 50;

        public SkvernaAttackGoal(SkvernaEntity skverna) {
            this.skverna = skverna;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // canContinueToUse is not overridden, so the goal stops as soon as any of these
            // conditions fails.
            return skverna.isFightStarted() && skverna.getTarget() != null && skverna.getTarget().isAlive();
        }

        /**
         * Ticks on every game tick, so the cooldown counts game ticks.
         */
        @Override
        public boolean requiresUpdateEveryTick() { return true; }

        @Override
        public void tick() {
            LivingEntity target = skverna.getTarget();
            // The target can be cleared between canUse and tick, which is why this check is
            // needed.
            if (target == null) return;

            // Поворачиваемся к цели
            skverna.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // Случайный выбор одной из 5 атак
            if (--cooldown <= 0) {
                // Each of the five attacks has a one-in-five chance, and the same attack can
                // repeat.
                int attackChoice = skverna.getRandom().nextInt(5);

                switch (attackChoice) {
                    case 0 -> skverna.performTentacles(target);
                    case 1 -> skverna.performSonicCharge(target);
                    case 2 -> skverna.performFloorIsLava();
                    case 3 -> skverna.performArmSlam(target);
                    case 4 -> skverna.performSlimeSpawn();
                }

                // For example, the first attack comes at tick 50, then at 130, 210 and so on while
                // the goal keeps running.
                cooldown = 80; // Перезарядка 4 секунды
            }
        }
    }
}
