// Stand-in for Minecraft's DamageSource: a damage type with the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() { return causingEntity; }
    public boolean is(ResourceKey<DamageType> key) { return type == key; }
    /**
     * Gives the key's path, such as in_fire, where the game gives the type's message id, such as
     * inFire.
     */
    public String getMsgId() { return type.location().getPath(); }

    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
