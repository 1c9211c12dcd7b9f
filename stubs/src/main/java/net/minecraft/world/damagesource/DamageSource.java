// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** One instance of damage: its type, the entity that dealt it and the one responsible. */
public class DamageSource {
    /** The damage-type tags the game's code asks about, with their members. */
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE,
            net.minecraft.resources.ResourceLocation.withDefaultNamespace("bypasses_armor"));
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS = Map.of(
            DamageTypeTags.BYPASSES_INVULNERABILITY, Set.of(DamageTypes.GENERIC_KILL),
            BYPASSES_ARMOR, Set.of(DamageTypes.GENERIC_KILL, DamageTypes.FALL));

    private final ResourceKey<DamageType> type;
    @Nullable
    private final Entity directEntity;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(ResourceKey<DamageType> key) { return type == key; }

    public boolean is(TagKey<DamageType> tag) { return TAGS.getOrDefault(tag, Set.of()).contains(type); }

    /** The entity responsible, such as a projectile's thrower; null for the environment. */
    @Nullable
    public Entity getEntity() { return causingEntity; }

    @Nullable
    public Entity getDirectEntity() { return directEntity; }

    public String getMsgId() { return type.location().getPath(); }

    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
