// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack lying in the world; it falls and is gone after five minutes. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { item = stack; }

    /** Named after the stack it holds. */
    @Override
    public Component getName() { return Component.translatable(item.getDescriptionId()); }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, v.y - 0.04, v.z);
        move(getDeltaMovement());
        // On the ground, all three axes are halved here, unlike Minecraft, which applies the
        // block's friction and bounces items that are falling.
        v = getDeltaMovement().scale(onGround() ? 0.5 : 0.98);
        setDeltaMovement(v);
        if (++age >= 6000 || item.isEmpty()) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { age = tag.getInt("Age"); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("Age", age); }
}
