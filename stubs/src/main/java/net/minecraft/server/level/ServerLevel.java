// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import org.jetbrains.annotations.Nullable;

/** The server's world: blocks come from its generator until set, and it ticks blocks and entities. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server, ChunkGenerator generator) {
        super(false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator);
    }

    @Override
    protected BlockState generatedState(int x, int y, int z) { return chunkSource.getGenerator().getBaseState(x, y, z); }

    /** One game tick: time, due block ticks, then every entity. */
    public void tick() {
        gameTime++;
        if (gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.due() <= gameTime && due.add(t));
        due.sort(Comparator.comparingLong(ScheduledTick::due));
        for (ScheduledTick t : due) {
            BlockState s = getBlockState(t.pos());
            if (s.is(t.block())) s.tick(this, t.pos(), random);
        }
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved()) continue;
            e.setOldPosAndRot();
            e.tickCount++;
            e.tick();
        }
        purgeRemoved();
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    @Override
    public Difficulty getDifficulty() { return server.getDifficulty(); }

    @Override
    public ServerLevel getLevel() { return this; }

    /**
     * Only the entity itself is added here; the game also adds its passengers.
     */
    @Override
    public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Nullable
    public Player getPlayerByUUID(UUID id) {
        for (ServerPlayer p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : entities.values()) if (e.getUUID().equals(id) && !e.isRemoved()) return e;
        return null;
    }

    /**
     * Every position inside the build height counts as loaded here, whereas the game needs the
     * chunk to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos.getY()); }

    /** Particles are counted, not drawn. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        // Returns the requested count, whereas the game returns how many players the particles
        // were sent to.
        particleCount += count;
        return count;
    }

    /**
     * Does nothing here, so no game event listeners such as sculk sensors are told.
     */
    public void gameEvent(@Nullable Entity source, Holder<GameEvent> event, BlockPos pos) {}

    /**
     * A new LevelChunk is built on each call rather than a stored chunk.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) { return new LevelChunk(this, chunkX, chunkZ); }

    /**
     * Forces nothing and always reports true.
     */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) { return true; }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public StructureManager structureManager() { return structureManager; }

    /** Where players join: the top of the ground at x 0, z 0. */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, chunkSource.getGenerator().getFirstOccupiedHeight(0, 0, Heightmap.Types.WORLD_SURFACE_WG, this, RandomState.FLAT) + 1, 0);
    }
}
