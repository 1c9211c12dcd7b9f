// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** The book on a lectern. Setting or clearing it leaves the block's HAS_BOOK to the caller. */
public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;

    public LecternBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public ItemStack getBook() { return book; }

    public void setBook(ItemStack book) { this.book = book; }

    public void clearContent() { book = ItemStack.EMPTY; }
}
