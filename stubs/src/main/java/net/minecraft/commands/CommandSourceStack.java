// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Who runs a command: where, with which permission, and where its feedback goes. */
public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final MinecraftServer server;
    private final Consumer<String> output;

    public CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permission, MinecraftServer server) {
        this(entity, position, level, permission, server, null);
    }

    private CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permission,
                               MinecraftServer server, @Nullable Consumer<String> output) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permission = permission;
        this.server = server;
        this.output = output != null ? output : text -> {
            if (entity instanceof ServerPlayer p) p.sendSystemMessage(Component.literal(text));
        };
    }

    /** The same source with its feedback sent somewhere else. */
    public CommandSourceStack withOutput(Consumer<String> output) {
        return new CommandSourceStack(entity, position, level, permission, server, output);
    }

    public boolean hasPermission(int level) { return permission >= level; }

    public Vec3 getPosition() { return position; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    @Nullable
    public Entity getEntity() { return entity; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * The broadcastToOps flag is ignored in this stub, unlike Minecraft, which also relays the
     * message to operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { output.accept(message.get().getString()); }

    public void sendFailure(Component message) { output.accept(message.getString()); }
}
