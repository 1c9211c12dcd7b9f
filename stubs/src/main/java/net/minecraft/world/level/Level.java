// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * A world: blocks (stored where changed, generated elsewhere), block entities, scheduled block ticks,
 * entities, time and the sounds and particles played (recorded, not heard).
 */
public abstract class Level implements LevelAccessor {
    public static final int TICKS_PER_DAY = 24000;
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected final GameRules gameRules = new GameRules();
    protected long gameTime;
    protected long dayTime;
    /** Sounds played here, newest last (at most 256). */
    public final List<String> playedSounds = new ArrayList<>();
    /** Particles spawned here, by count. */
    public int particleCount;

    protected record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }

    /** The one flat world is the overworld. */
    public ResourceKey<Level> dimension() { return OVERWORLD; }

    @Override
    public RandomSource getRandom() { return random; }

    /**
     * This and the top of 320 are fixed for every level, where the game reads both from the
     * dimension type.
     */
    @Override
    public int getMinBuildHeight() { return -64; }

    @Override
    public int getMaxBuildHeight() { return 320; }

    /** The state of a block nobody has set. */
    protected BlockState generatedState(int x, int y, int z) { return Blocks.AIR.defaultBlockState(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : generatedState(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos.asLong());
        if (be == null && getBlockState(pos).getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(pos, getBlockState(pos));
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos.asLong(), be);
            }
        }
        return be;
    }

    public boolean setBlock(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Stores the state, swaps block entities, then updates neighbours and their shapes as the flags ask. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos.asLong(), state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity be = blockEntities.remove(pos.asLong());
            if (be != null) be.setRemoved();
            // The game calls onRemove and onPlace on the server for every state change; here they
            // run only when the block changes, on either side.
            old.onRemove(this, pos, state, false);
            state.onPlace(this, pos, old, false);
        } else if (blockEntities.get(pos.asLong()) != null) {
            blockEntities.get(pos.asLong()).setBlockState(state);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                getBlockState(n).handleNeighborChanged(this, n, state.getBlock(), pos, false);
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                BlockState updated = ns.updateShape(d.getOpposite(), getBlockState(pos), this, n, pos);
                if (updated != ns) {
                    if (updated.isAir() && !ns.isAir()) destroyBlock(n, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft - 1);
                    else setBlock(n, updated, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
                }
            }
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) { return destroyBlock(pos, drop, breaker, 512); }

    /** Removes the block, dropping its loot when asked; false when it was air already. */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        if (drop) Block.dropResources(s, this, pos);
        // Always leaves air, where the game leaves the fluid the block held, such as water from a
        // waterlogged block, and also plays the break effects.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** Day is day time 23000 to 13000 of each 24000. */
    public boolean isDay() {
        // A fixed range of day time stands in for the game's test, which goes by how dark the sky
        // is.
        long t = dayTime % TICKS_PER_DAY;
        return !(t > 13000 && t < 23000);
    }

    /**
     * Fixed at NORMAL; the game reads the level's difficulty.
     */
    public Difficulty getDifficulty() { return Difficulty.NORMAL; }

    public GameRules getGameRules() { return gameRules; }

    @Nullable
    public MinecraftServer getServer() { return null; }

    public abstract RegistryAccess registryAccess();

    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        return registryAccess().<T>registryOrThrow(key).asLookup();
    }

    public DamageSources damageSources() { return new DamageSources(); }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getId())) return false;
        entities.put(entity.getId(), entity);
        entity.onAddedToLevel();
        return true;
    }

    @Nullable
    public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    /** Forgets entities that were removed. */
    protected void purgeRemoved() {
        for (Iterator<Entity> it = entities.values().iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.isRemoved()) {
                it.remove();
                e.onRemovedFromLevel();
            }
        }
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public List<? extends Player> players() { return getEntitiesOfClass(Player.class, new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7)); }

    @Nullable
    public Player getNearestPlayer(Entity from, double maxDist) { return getNearestPlayer(from.getX(), from.getY(), from.getZ(), maxDist, false); }

    /** The nearest player within maxDist (any distance when negative); survivalOnly leaves out creative players. */
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double maxDist, boolean survivalOnly) {
        // Dead players are left out here, which the game's nearest-player search does not do.
        return players().stream()
                .filter(p -> !p.isSpectator() && !(survivalOnly && p.isCreative()) && p.isAlive())
                .filter(p -> maxDist < 0 || p.distanceToSqr(x, y, z) < maxDist * maxDist)
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z))).orElse(null);
    }

    // ---- sounds and particles: recorded ----

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player, position, volume and pitch are ignored; only the sound's id is kept.
        if (playedSounds.size() >= 256) playedSounds.remove(0);
        playedSounds.add(sound.getLocation().toString());
    }

    /**
     * Recorded on either side, whereas the game's base level does nothing here and only the client
     * plays a local sound.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Counted on either side, whereas the game's base level ignores this call and only the
        // client draws the particle.
        particleCount++;
    }
}
