// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The stand-in server's start: loads the mods, makes a flat world with one operator standing on it,
 * then runs each line of standard input as that player's command and prints what comes back.
 * With --gametest it runs every registered game test instead and exits 0 only if all pass;
 * with --client it also starts the in-process client, playing as that operator, prints each screen it opens, and takes
 * the client's own lines "config <modid>" and "creative".
 */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        List<String> flags = List.of(args);
        MinecraftServer server = start(flags.contains("--client") ? Dist.CLIENT : Dist.DEDICATED_SERVER, System.out::println);
        if (flags.contains("--gametest")) {
            GameTestRunner.Report report = GameTestRunner.runAll(server, ModLoader.gameTestHolders(), System.out::println);
            System.exit(report.failed().isEmpty() ? 0 : 1);
        }
        server.setChatLog(s -> {});
        ServerPlayer op = joinOperator(server, "Operator", p -> System.out.println("  " + p.describe().replace("\n", "\n  ")));
        Minecraft client = flags.contains("--client") ? Minecraft.getInstance() : null;
        if (client != null) client.start(op);
        System.out.println("Ready: " + op.getName().getString() + " stands at " + op.blockPosition().toShortString() + ". Type commands, e.g. velnelio house build");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (client != null && clientLine(client, line)) {
                tickClient(client);
                continue;
            }
            // Respawning gives the operator a new body; the line runs as whichever is on the server now.
            for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.getUUID().equals(op.getUUID())) op = p;
            server.getCommands().performPrefixedCommand(op.createCommandSourceStack().withOutput(s -> System.out.println("  " + s)), line);
            if (client != null) tickClient(client);
        }
        if (client != null) client.disconnect();
    }

    /**
     * The client's own lines: "config <modid>" opens the mod's registered config screen, as the mods list's Config button does,
     * and "creative" the creative inventory. False for any other line.
     */
    private static boolean clientLine(Minecraft client, String line) {
        String[] words = line.split(" +");
        if (words.length == 1 && words[0].equals("creative")) {
            client.execute(() -> client.setScreen(new CreativeModeInventoryScreen()));
        } else if (words.length == 2 && words[0].equals("config")) {
            ModContainer mod = ModLoader.mods().get(words[1]);
            Optional<IConfigScreenFactory> factory = mod == null ? Optional.empty() : mod.getCustomExtension(IConfigScreenFactory.class);
            if (factory.isEmpty()) System.out.println("  No config screen for " + words[1]);
            else client.execute(() -> client.setScreen(factory.get().createScreen(mod, client.screen)));
        } else {
            return false;
        }
        return true;
    }

    /** Runs the client's queued work; a screen that opened is drawn once and what it drew is printed. */
    private static void tickClient(Minecraft client) {
        Screen before = client.screen;
        client.tick();
        if (client.screen == null || client.screen == before) return;
        GuiGraphics g = new GuiGraphics();
        client.screen.render(g, 0, 0, 0F);
        System.out.println("  client screen " + client.screen.getClass().getSimpleName() + " '" + client.screen.getTitle().getString()
                + "' drew:\n    " + g.toString().replace("\n", "\n    "));
    }

    /** Loads the mods for the side, starts the server and reports what the mods registered. */
    public static MinecraftServer start(Dist dist, Consumer<String> out) {
        ModLoader.load(dist, Paths.get("config"));
        MinecraftServer server = new MinecraftServer(FlatLevelSource.overworld());
        server.start();
        for (String mod : ModLoader.mods().keySet())
            out.accept(mod + " registered " + count(BuiltInRegistries.BLOCK, mod) + " blocks, " + count(BuiltInRegistries.ITEM, mod)
                    + " items, " + count(BuiltInRegistries.ENTITY_TYPE, mod) + " entity types, " + count(BuiltInRegistries.SOUND_EVENT, mod) + " sounds");
        return server;
    }

    private static long count(Registry<?> registry, String namespace) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).count();
    }

    /** An operator in survival joins, standing at the spawn; what the server sends it goes to the receiver. */
    public static ServerPlayer joinOperator(MinecraftServer server, String name, Consumer<net.minecraft.network.protocol.Packet<?>> receiver) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        server.addOperator(profile);
        ServerPlayer p = new ServerPlayer(server, server.overworld(), profile, ClientInformation.createDefault());
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        connection.setReceiver(receiver);
        server.getPlayerList().placeNewPlayer(connection, p, CommonListenerCookie.createInitial(profile, false));
        return p;
    }
}
