// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.gametest.framework;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** What a game test uses: its area (positions relative to the template's corner), time and checks. */
public class GameTestHelper {
    private final GameTestInfo info;

    public GameTestHelper(GameTestInfo info) { this.info = info; }

    public ServerLevel getLevel() { return info.getLevel(); }

    public long getTick() { return info.getTick(); }

    public BlockPos absolutePos(BlockPos relative) { return info.getOrigin().offset(relative); }

    public Vec3 absoluteVec(Vec3 relative) { return relative.add(info.getOrigin().getX(), info.getOrigin().getY(), info.getOrigin().getZ()); }

    /** The template's box in the world. */
    public AABB getBounds() {
        BlockPos o = info.getOrigin(), s = info.getSize();
        return new AABB(o.getX(), o.getY(), o.getZ(), o.getX() + s.getX(), o.getY() + s.getY(), o.getZ() + s.getZ());
    }

    public void setBlock(BlockPos relative, Block block) { setBlock(relative, block.defaultBlockState()); }

    public void setBlock(BlockPos relative, BlockState state) { getLevel().setBlock(absolutePos(relative), state, Block.UPDATE_ALL); }

    public BlockState getBlockState(BlockPos relative) { return getLevel().getBlockState(absolutePos(relative)); }

    /** A new entity standing at the bottom centre of the block. */
    public <E extends Entity> E spawn(EntityType<E> type, BlockPos relative) {
        E e = type.create(getLevel());
        if (e == null) throw new GameTestAssertException("Could not create " + type);
        Vec3 at = absoluteVec(Vec3.atBottomCenterOf(relative));
        e.moveTo(at.x, at.y, at.z, e.getYRot(), e.getXRot());
        getLevel().addFreshEntity(e);
        return e;
    }

    /** A player joined through a connection with no client behind it; it counts as creative but not spectator. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(), "test-mock-player"), false);
        ServerPlayer p = new ServerPlayer(getLevel().getServer(), getLevel(), cookie.gameProfile(), cookie.clientInformation()) {
            @Override
            public boolean isSpectator() { return false; }

            @Override
            public boolean isCreative() { return true; }
        };
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        getLevel().getServer().getPlayerList().placeNewPlayer(connection, p, cookie);
        return p;
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void fail(String message) { throw new GameTestAssertException(message); }

    public void succeed() { info.succeed(); }

    /** Retries the check each tick until it passes, then the test succeeds. */
    public void succeedWhen(Runnable check) { startSequence().thenWaitUntil(check).thenSucceed(); }

    public void runAtTickTime(long tick, Runnable action) { info.runAt(tick, action); }

    /** Runs the action on every tick until the test ends. */
    public void onEachTick(Runnable action) {
        for (long t = getTick(); t <= info.getTimeoutTicks(); t++) info.runAt(t, action);
    }

    public GameTestSequence startSequence() { return info.newSequence(); }
}
