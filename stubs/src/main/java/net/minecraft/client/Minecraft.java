// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.jetbrains.annotations.Nullable;

/**
 * The client, in the same process as the server: it plays as one server player, reads what the server sends
 * that player, and runs its work (payload handling, opening screens) in order each tick.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The window, in GUI pixels. */
    private static final int WIDTH = 480, HEIGHT = 300;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    private final Queue<Runnable> work = new ArrayDeque<>();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(blockRenderer);
    private final IPayloadContext payloadContext = new IPayloadContext() {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) { return CompletableFuture.runAsync(task, work::add); }

        @Override
        public Player player() { return player; }
    };
    @Nullable
    private Connection connection;
    @Nullable
    private Consumer<Packet<?>> before;

    public static Minecraft getInstance() { return INSTANCE; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** Plays as the player: reads its connection after whatever receiver it had. */
    public void start(ServerPlayer serverPlayer) {
        player = new LocalPlayer(serverPlayer);
        level = new ClientLevel(serverPlayer.level());
        connection = serverPlayer.connection.getConnection();
        before = connection.getReceiver();
        connection.setReceiver(before == null ? this::receive : before.andThen(this::receive));
    }

    /** Logs out: the mods hear of it, the screen closes and the connection gets its old receiver back. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (connection != null) connection.setReceiver(before);
        connection = null;
        screen = null;
        player = null;
        level = null;
        work.clear();
    }

    /** Queues the task for the next tick. */
    public void execute(Runnable task) { work.add(task); }

    /** One client tick: runs the queued work in order. */
    public void tick() {
        for (Runnable task = work.poll(); task != null; task = work.poll()) task.run();
    }

    /** Opens the screen, or what ScreenEvent.Opening's listeners put in its place; null closes it. */
    public void setScreen(@Nullable Screen next) {
        if (next != null) next = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(next)).getNewScreen();
        screen = next;
        if (next != null) next.init(WIDTH, HEIGHT);
    }

    /** Payloads go through their codec to the registered handler; a merchant menu's screen opens on the next tick. */
    private void receive(Packet<?> packet) {
        if (packet instanceof ClientboundCustomPayloadPacket p) {
            PayloadRegistrar.ToClient<?> registered = PayloadRegistrar.toClient(p.payload().type());
            if (registered != null) registered.handle(overTheWire(registered, p.payload()), payloadContext);
        } else if (packet instanceof ClientboundOpenScreenPacket o && o.menu() instanceof MerchantMenu menu) {
            work.add(() -> setScreen(new MerchantScreen(menu, player.getInventory(), o.title())));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T overTheWire(PayloadRegistrar.ToClient<T> registered, CustomPacketPayload payload) {
        ByteBuf buf = Unpooled.buffer();
        registered.codec().encode(buf, (T) payload);
        return registered.codec().decode(buf);
    }
}
