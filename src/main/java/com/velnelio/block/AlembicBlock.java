package com.velnelio.block;

import com.velnelio.registry.ModSounds;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The laboratory's still: glassware on a stand that bubbles now and then. */
public class AlembicBlock extends FacingDecorBlock {

    public static final MapCodec<AlembicBlock> CODEC = simpleCodec(AlembicBlock::new);

    public AlembicBlock(BlockBehaviour.Properties properties) {
        // A flask on the left and its receiver on the right, facing NORTH.
        super(properties, BlockShapes.horizontal(2, 0, 4, 9, 13, 11, 9, 0, 5, 14, 8, 10));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A bubble on about one client tick in three, and the bubbling sound now and then.
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.BUBBLE_POP, pos.getX() + 0.35, pos.getY() + 0.85, pos.getZ() + 0.5, 0, 0.02, 0);
        }
        if (random.nextInt(40) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, ModSounds.ALEMBIC_BUBBLE.get(),
                    SoundSource.BLOCKS, 0.4F, 0.9F + random.nextFloat() * 0.2F, false);
        }
    }
}
