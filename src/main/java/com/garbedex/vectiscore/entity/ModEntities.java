/*
 * Registers the two boss entity types, Fate and Skverna, as monsters in a deferred entity-type
 * register under the vectis_core namespace. Each holder only resolves to its EntityType after
 * registration has run, so the constants must not be read before then.
 */
package com.garbedex.vectiscore.entity;

import com.garbedex.vectiscore.entity.boss.FateEntity;
import com.garbedex.vectiscore.entity.boss.SkvernaEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "vectis_core");

    /**
     * Fate's hitbox here is 6 by 6. The entity class also overrides getDefaultDimensions to return
     * 6 wide by 12 tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FateEntity>> FATE =
            ENTITIES.register("fate",
                    () -> EntityType.Builder.<FateEntity>of(FateEntity::new, MobCategory.MONSTER)
                            .sized(6f, 6f) // اندازه جثة Fate
                            .build("fate"));

    /**
     * Skverna is 5 blocks wide and 7 tall, built from SkvernaEntity's constructor.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SkvernaEntity>> SKVERNA =
            ENTITIES.register("skverna", () ->
                    EntityType.Builder.<SkvernaEntity>of(
                                    SkvernaEntity::new,
                                    MobCategory.MONSTER
                            )
                            .sized(5f, 7f)
                            .build("skverna"));
}
