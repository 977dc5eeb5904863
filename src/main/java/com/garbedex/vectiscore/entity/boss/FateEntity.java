/*
 * Defines a flying 300-health boss with GeckoLib animations. Its single goal runs once
 * startBossFight has been called and a live target exists. The goal picks one of five attacks from
 * a roll out of 100, first after 25 ticks and then every 35. The fang wave and the laser only set
 * state here, and the entity's tick then advances them every tick on the server. The meteor rain
 * waits on a shared background timer and hands each wave back to the server thread. The fight flag
 * and an overworld return point are saved with the entity. When a player lands the killing blow,
 * that player is teleported to the surface at the return point.
 */
package com.garbedex.vectiscore.entity.boss;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Fate Boss - صحة 300 ❤️
 *
 * المهارات (25%, 25%, 25%, 17%, 8%):
 * 1. فخاخ متعددة الصفوف (25%) - يطلق عواميد أنياب في موجات.
 * 2. مطر شهب (25%) - يطلق كريات نار ضخمة من السماء.
 * 3. ليزر أرضي دوّار (25%) - ينزل إلى الأرض ويدور بشعاع يؤذي كل شيء في مساره حتى أول بلوك.
 * 4. إطلالة الأوراكل (17%) - يطبق تأثيرات ضعف وبطء على الهدف، أو ضربة أجنحة إذا كان الهدف قريباً.
 * 5. استدعاء فيكس (8%).
 *
 * عند الموت، يُعاد اللاعب القاتل إلى العالم العلوي.
 */
public class FateEntity extends Monster implements GeoEntity {

    /**
     * Synced to clients and defaulting to true. setFlying changes gravity along with it, and tick
     * re-applies noGravity from it every tick.
     */
    private static final EntityDataAccessor<Boolean> FLYING =
            SynchedEntityData.defineId(FateEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * One daemon thread shared by every Fate. It only waits out the meteor waves' and fire
     * cleanup's delays, in real seconds, not game ticks; the work itself runs on the server thread.
     */
    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            });

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Gates the attack goal's canUse. It is set only by startBossFight or restored from the save.
     */
    private boolean fightStarted = false;
    /**
     * Height above the target's feet that the flying tick steers toward.
     */
    private double targetFlightYOffset = 5.0;

    /**
     * The laser counts laserTicks down from 90 while laserAngle grows 6 degrees per tick, so one
     * laser sweeps 540 degrees, one and a half turns. The angle carries over from the previous
     * laser.
     */
    private boolean isLaserActive = false;
    private int laserTicks = 0;
    private float laserAngle = 0;

    // متغيرات موجة الأنياب الثلاثية المنسقة
    private boolean fangWaveActive = false;
    private int fangWaveStep = 0;
    /**
     * Origin and direction are fixed when the wave starts, so the wave does not follow a target
     * that moves.
     */
    private Vec3 fangWaveOrigin = Vec3.ZERO;
    private Vec3 fangWaveDir = Vec3.ZERO;

    /**
     * Stays null until setOverworldReturnPos is called or a save holding it is read. die skips the
     * teleport while it is null.
     */
    private Vec3 overworldReturnPos = null;

    public FateEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Flying move control with a maximum turn of 20 degrees and hovering enabled, so the boss
        // does not fall when it has no move target.
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        return EntityDimensions.scalable(6.0f, 12.0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FLYING_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FLYING, true);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        // The flying navigator is allowed to path through water but not to open doors.
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    @Override
    public boolean requiresCustomPersistence() { return true; }

    public boolean isFlying() { return this.entityData.get(FLYING); }

    public void setFlying(boolean flying) {
        this.entityData.set(FLYING, flying);
        // Gravity is kept in step with the flag, so grounding the boss for the laser lets it drop.
        this.setNoGravity(flying);
    }

    public void setOverworldReturnPos(Vec3 pos) { this.overworldReturnPos = pos; }

    /**
     * The fight flag and the return point go into the boss's save, so a world reload keeps them.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("FightStarted", fightStarted);
        if (overworldReturnPos != null) {
            tag.putDouble("ReturnX", overworldReturnPos.x);
            tag.putDouble("ReturnY", overworldReturnPos.y);
            tag.putDouble("ReturnZ", overworldReturnPos.z);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        fightStarted = tag.getBoolean("FightStarted");
        // The return point is restored only when ReturnX is present, so a save without one leaves
        // it null.
        if (tag.contains("ReturnX")) {
            overworldReturnPos = new Vec3(tag.getDouble("ReturnX"), tag.getDouble("ReturnY"), tag.getDouble("ReturnZ"));
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(this.getType().getDescriptionId());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // نمنع الموب من إيذاء نفسه تماماً
        if (source.getEntity() == this) {
            // Any damage whose source entity is this boss is rejected and reported as not taken.
            return false;
        }

        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();

        if (this.isFlying()) {
            this.setNoGravity(true);
            if (this.getTarget() != null && !isLaserActive) {
                LivingEntity target = this.getTarget();
                // Vertical speed is 10% of the gap to the hover height. For example, with the
                // target at y 64 and the boss at 60, targetY is 69 and dy is 0.9; horizontal speed
                // decays by 10% each tick. This is skipped while the laser runs so the descent is
                // not undone.
                double targetY = target.getY() + targetFlightYOffset;
                Vec3 currentVel = this.getDeltaMovement();
                double dy = (targetY - this.getY()) * 0.1;
                this.setDeltaMovement(currentVel.x * 0.9, dy, currentVel.z * 0.9);
            }
        } else {
            this.setNoGravity(false);
        }

        // The laser and the fang wave only advance on the server. Each start method only sets the
        // flags.
        if (isLaserActive && this.level() instanceof ServerLevel sl) {
            tickGroundedLaser(sl);
        }

        if (fangWaveActive && this.level() instanceof ServerLevel sl) {
            tickMultiRowFangWave(sl);
        }
    }

    @Override
    public void die(DamageSource cause) {
        super.die(cause);
        // The teleport happens only when the killing entity is a ServerPlayer, so a kill by a Vex
        // or by fire leaves everyone where they are.
        if (!this.level().isClientSide() && cause.getEntity() instanceof ServerPlayer player) {
            ServerLevel overworld = player.getServer().getLevel(Level.OVERWORLD);
            if (overworld != null && overworldReturnPos != null) {
                Vec3 pos = overworldReturnPos;
                // The player lands one block above the surface.
                int surfaceY = overworld.getHeight(Heightmap.Types.WORLD_SURFACE, Mth.floor(pos.x), Mth.floor(pos.z));
                player.teleportTo(overworld, pos.x, surfaceY + 1, pos.z, player.getYRot(), player.getXRot());
            }
        }
    }

    // ==========================================================
    // الليزر الأرضي الدوّار (Grounded Laser)
    // ==========================================================

    private void tickGroundedLaser(ServerLevel sl) {
        // The countdown runs before the beam, and the check at the end stops the laser after the
        // tick that reaches zero.
        laserTicks--;
        laserAngle += 6.0f;
        this.setYRot(laserAngle);
        this.setYBodyRot(laserAngle);

        // The beam is horizontal, starting 5 blocks below eye height. At angle 0 it points along
        // +X, and at 90 along +Z.
        Vec3 start = this.getEyePosition().subtract(0, 5.0, 0);
        double rad = Math.toRadians(laserAngle);

        // متجه أفقي باتجاه زاوية الدوران الحالية
        Vec3 dir = new Vec3(Math.cos(rad), 0, Math.sin(rad)).normalize();
        Vec3 end = start.add(dir.scale(35.0));

        // البحث عن البلوك الذي يعترض الخط
        HitResult hit = sl.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));

        // إذا لم يجد بلوك، أكمل حتى النهاية وإذا وجد، ارسم الخط حتى لحظة ملامسته البلوك
        Vec3 actualEnd = hit.getType() != HitResult.Type.MISS ? hit.getLocation() : end;
        double dist = start.distanceTo(actualEnd);

        // رسم الجزيئات (كل 2 تك لعدم قتل الفريمات)
        if (this.tickCount % 2 == 0) {
            // Particles are placed every half block on even ticks, for example 70 particles for an
            // unobstructed 35-block beam.
            for (double d = 0; d < dist; d += 0.5) {
                Vec3 p = start.add(dir.scale(d));
                sl.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0, 0, 0, 0);
            }
        }

        // حساب الضرر
        // The box around the whole beam only narrows the search; an entity is hit when the beam
        // passes within 1.2 blocks of its bounding box.
        AABB beamBox = new AABB(start, actualEnd).inflate(1.2);
        List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, beamBox, e -> {
            AABB reach = e.getBoundingBox().inflate(1.2);
            // Entities whose inflated box already holds the beam's start are caught by contains,
            // alongside those the segment crosses.
            return e != this && (reach.contains(start) || reach.clip(start, actualEnd).isPresent());
        });

        for (LivingEntity e : targets) {
            // Every entity in the beam takes 7 damage attributed to the boss on each tick it is
            // caught.
            e.hurt(this.damageSources().mobAttack(this), 7.0f);
        }

        // When the laser ends, flight is restored, which lets the hover steering in tick resume.
        if (laserTicks <= 0) { isLaserActive = false; this.setFlying(true); }
    }



    // ==========================================================
    // موجة الأنياب المتعددة (Multi-Row Fang Wave)
    // ==========================================================

    private void tickMultiRowFangWave(ServerLevel sl) {
        // تكرار البناء في نفس الاتجاه وبفاصل سريع (كل 2 تيك) لإعطاء شعور بالتعقيد والضغط
        if (this.tickCount % 2 == 0) {
            // Placing happens on even ticks only, for example step 4 sits 7.2 blocks from the
            // origin. fangWaveDir is not flattened, so the height follows the direction's vertical
            // part too.
            Vec3 basePos = fangWaveOrigin.add(fangWaveDir.scale(fangWaveStep * 1.8));

            // الحصول على المتجه العمودي لبناء الصفوف الثلاثة
            Vec3 perp = new Vec3(-fangWaveDir.z, 0, fangWaveDir.x).normalize();

            for (int row = -1; row <= 1; row++) {
                Vec3 rowPos = basePos.add(perp.scale(row * 1.5));
                // Each fang faces along the wave (yaw in radians from atan2), waits 5 ticks before
                // biting, and is owned by the boss.
                EvokerFangs fangs = new EvokerFangs(sl, rowPos.x, rowPos.y, rowPos.z, (float)Math.atan2(fangWaveDir.z, fangWaveDir.x), 5, this);
                sl.addFreshEntity(fangs);
            }
            fangWaveStep++;
            // Ten steps take 20 ticks and place 30 fangs.
            if (fangWaveStep >= 10) fangWaveActive = false;
        }
    }

    // ==========================================================
    // دوال مساعدة للمهارات
    // ==========================================================

    public void startGroundedLaser() {
        this.setFlying(false);
        // The downward push together with restored gravity brings the boss to the ground before it
        // spins.
        this.setDeltaMovement(0, -0.8, 0);
        this.isLaserActive = true;
        // 90 ticks, about 4.5 seconds at 20 ticks per second.
        this.laserTicks = 90;
        if (this.level() instanceof ServerLevel sl) {
            sl.playSound(null, this.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 3.0f, 1.0f);
        }
    }

    public void startMultiRowFangWave(LivingEntity target) {
        this.fangWaveActive = true;
        this.fangWaveStep = 0;
        this.fangWaveOrigin = this.position();
        this.fangWaveDir = target.position().subtract(this.position()).normalize();
    }

    public void performWingPushback() {
        // مدى الرفس
        double closeRange = 6.0;
        // Every living entity within 6 blocks of the boss's box is flung 2.2 horizontally away
        // from it and 0.7 upward. hurtMarked makes the server send the new velocity to the client.
        this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(closeRange)).forEach(entity -> {
            if (entity != this) {
                Vec3 pushDir = entity.position().subtract(this.position()).normalize().scale(2.2);
                entity.setDeltaMovement(pushDir.x, 0.7, pushDir.z);
                entity.hurtMarked = true;
            }
        });
    }

    public void performMeteorRain() {
        if (!(this.level() instanceof ServerLevel startLevel)) return;
        MinecraftServer server = startLevel.getServer();

        // تنفيذ 5 موجات من النيازك، موجة كل ثانية
        for (int wave = 0; wave < 5; wave++) {
            // Waves fire after 0 to 4 real seconds. The scheduler thread only waits, and
            // server.execute moves the spawning onto the server thread.
            final int waveDelay = wave;
            SCHEDULER.schedule(() -> server.execute(() -> {
                // The boss may have died or been unloaded before the wave runs.
                if (this.isRemoved()) return;

                // التحقق من أن العالم لا يزال عالم خادم
                if (!(this.level() instanceof ServerLevel sl)) return;

                // مطر نيازك (اختيار صدفي لأماكن السقوط داخل مربع عرضه 30 بلوك حول الموب)
                Random rand = new Random();
                int numMeteors = 4 + rand.nextInt(3); // 4 إلى 6 نيازك في المرة

                for (int i = 0; i < numMeteors; i++) {
                    // توليد إحداثيات عشوائية حول الموب
                    double rx = (rand.nextDouble() - 0.5) * 30;
                    double rz = (rand.nextDouble() - 0.5) * 30;

                    BlockPos target = this.blockPosition().offset((int)rx, 0, (int)rz);

                    // إطلاق كرة النار العملاقة (LargeFireball) من الأعلى باتجاه النزول
                    LargeFireball meteor = new LargeFireball(sl, this, new Vec3(0, -1.2, 0), 0);
                    // Meteors appear 25 to 34 blocks above the boss's block height at the chosen
                    // column.
                    meteor.setPos(target.getX(), target.getY() + 25 + rand.nextInt(10), target.getZ());
                    sl.addFreshEntity(meteor);
                }
            }), waveDelay, TimeUnit.SECONDS);
        }

        // Six seconds after the last wave, fire is cleared in a 41 by 41 box, from 2 blocks below
        // to 5 above the boss's position at that moment. That position may differ from where the
        // meteors fell.
        SCHEDULER.schedule(() -> server.execute(() -> {
            if (this.isRemoved()) return;
            if (!(this.level() instanceof ServerLevel sl)) return;

            BlockPos center = this.blockPosition();
            // إزالة النار حول الموب بعد انتهاء المطر
            for (int x = -20; x <= 20; x++) {
                for (int z = -20; z <= 20; z++) {
                    for (int y = -2; y <= 5; y++) {
                        BlockPos p = center.offset(x, y, z);
                        if (sl.getBlockState(p).getBlock() == Blocks.FIRE) {
                            sl.removeBlock(p, false);
                        }
                    }
                }
            }
        }), 10, TimeUnit.SECONDS);
    }

    public void performOracleGaze(LivingEntity target) {
        // Weakness II and Slowness II (amplifier 1), each lasting 200 ticks (10 seconds).
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 1));
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 1));
    }

    public void performVexSpawn() {
        if (!(this.level() instanceof ServerLevel sl)) return;
        for (int i = 0; i < 2; i++) {
            Vex vex = EntityType.VEX.create(sl);
            if (vex != null) {
                // Two vexes appear one block up, at offsets -1 and 0 on both X and Z. Each gets
                // the boss's current target, which may be null.
                vex.moveTo(this.getX() + (i-1), this.getY() + 1, this.getZ() + (i-1), 0, 0);
                vex.setTarget(this.getTarget());
                sl.addFreshEntity(vex);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "controller", 0, state -> {
            // No transition time between animations. The walk loop plays while moving and the idle
            // loop otherwise.
            if (state.isMoving())
                return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public void startBossFight() {
        this.fightStarted = true;
        this.setFlying(true);
    }

    public boolean isFightStarted() { return fightStarted; }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(1, new FateFlyingAttackGoal(this));
    }

    private static class FateFlyingAttackGoal extends Goal {
        private final FateEntity fate;
        /**
         * Counts game ticks until the next attack. The first attack comes after 25 ticks.
         */
        private int attackCooldown = 25;

        public FateFlyingAttackGoal(FateEntity fate) {
            this.fate = fate;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override public boolean canUse() { return fate.isFightStarted() && fate.getTarget() != null && fate.getTarget().isAlive(); }

        // Ticks on every game tick, so the cooldown counts game ticks.
        @Override public boolean requiresUpdateEveryTick() { return true; }

        @Override
        public void tick() {
            LivingEntity target = fate.getTarget();
            if (target == null) return;
            // The look control turns the boss toward its target at up to 30 degrees per tick on
            // both axes.
            fate.getLookControl().setLookAt(target, 30, 30);

            if (--attackCooldown <= 0) {
                // The roll is 0 to 99. Up to 24 starts the fang wave, 25 to 49 the meteors, 50 to
                // 74 the laser, 75 to 91 the gaze or pushback, and 92 to 99 the vexes. For
                // example, r = 80 picks branch 4.
                int r = fate.getRandom().nextInt(100);

                if (r < 25) { // 1. فخاخ متعددة الصفوف (25%)
                    fate.startMultiRowFangWave(target);
                } else if (r < 50) { // 2. مطر شهب (25%)
                    fate.performMeteorRain();
                } else if (r < 75) { // 3. ليزر أرضي دوّار (25%)
                    fate.startGroundedLaser();
                } else if (r < 92) { // 4. إطلالة الأوراكل (17%)
                    // Within 6 blocks the target is pushed away instead of being debuffed.
                    if (fate.distanceTo(target) < 6.0) {
                        // إذا كان قريب يستخدم الرفسة
                        fate.performWingPushback();
                    } else {
                        fate.performOracleGaze(target);
                    }
                } else { // 5. استدعاء فيكس (8%)
                    fate.performVexSpawn();
                }

                // The 35-tick cooldown does not wait for a running laser or fang wave to finish,
                // so the next attack can begin during one.
                attackCooldown = 35;
            }
        }
    }
}
