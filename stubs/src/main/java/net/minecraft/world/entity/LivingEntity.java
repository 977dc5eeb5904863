// Stand-in for Minecraft's LivingEntity: health from attributes, damage with its events and cooldown, death, effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import standin.Out;

public abstract class LivingEntity extends Entity {
    /** Ticks after a hit during which a new hit only counts by what it exceeds the last one. */
    private static final int HURT_COOLDOWN = 10;
    public float yHeadRot, yHeadRotO, yBodyRot, yBodyRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private int hurtCooldown;
    private float lastHurt;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) throw new IllegalStateException("Entity type " + type + " has no attributes");
        this.attributes = supplier;
        this.health = getMaxHealth();
    }

    /**
     * Reads the type's base value straight from the supplier, so no modifier can change it here,
     * unlike the game's per-entity attribute map.
     */
    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    public void setYBodyRot(float rot) { yBodyRot = rot; }

    /**
     * Hands are always empty in this stub; the game returns the equipped stack.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isInvulnerable() || isDeadOrDying() || isRemoved()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        float dealt;
        if (hurtCooldown > 0) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            hurtCooldown = HURT_COOLDOWN;
        }
        lastHurt = amount;
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, dealt));
        dealt = pre.getNewDamage();
        // Health drops by the whole amount here: no armor, Resistance or absorption reduces it,
        // and no Post event follows, unlike the game.
        setHealth(health - dealt);
        Out.print("damage: " + getType() + " took " + dealt + " (" + source.getMsgId() + "), health " + health);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            // A cancelled death leaves the entity at 1 health here; the game's die changes no
            // health when the event is cancelled.
            if (health <= 0) health = 1;
            return;
        }
        dead = true;
        Out.print("death: " + getType() + " died (" + source.getMsgId() + (source.getEntity() != null ? " by " + source.getEntity().getType() : "") + ")");
        // Removal comes at once here; in the game a dead living entity stays through its death
        // animation and its tick removes it later.
        onDeath(source);
    }

    /** What follows a death that no handler cancelled: the entity leaves the level. */
    protected void onDeath(DamageSource source) { remove(RemovalReason.KILLED); }

    /**
     * Replaces any effect of the same kind outright; the game merges a new instance with an
     * existing one and can refuse it.
     */
    public boolean addEffect(MobEffectInstance effect) {
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    /** What a subclass keeps in the entity's save and reads back; the host saves no entities. */
    public void addAdditionalSaveData(CompoundTag tag) { }
    public void readAdditionalSaveData(CompoundTag tag) { }

    @Override
    public void tick() {
        super.tick();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        if (hurtCooldown > 0) hurtCooldown--;
        // Effects only count down here; none of them acts on the entity.
        activeEffects.values().removeIf(e -> !e.tick());
    }
}
