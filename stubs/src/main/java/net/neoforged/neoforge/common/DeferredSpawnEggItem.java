// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/** A spawn egg whose entity type is only known after registration. */
public class DeferredSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int baseColor, int spotColor, Properties props) {
        super(props);
        this.type = type;
    }

    public EntityType<? extends Mob> getType() { return type.get(); }

    /** Spawns the mob on the clicked face, using up one egg unless the player builds instantly. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos at = level.getBlockState(context.getClickedPos()).getCollisionShape(level, context.getClickedPos()).isEmpty()
                ? context.getClickedPos() : context.getClickedPos().relative(context.getClickedFace());
        if (type.get().spawn(level, at, MobSpawnType.SPAWN_EGG) == null) return InteractionResult.PASS;
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
