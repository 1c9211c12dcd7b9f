// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;

/** The server: one level, its players, its commands, and the data packs of the loaded mods. */
public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Set<UUID> operators = new HashSet<>();
    private final ServerLevel overworld;
    private DataPacks data;
    private Difficulty difficulty = Difficulty.NORMAL;
    private Consumer<String> chatLog = s -> LOGGER.info("[CHAT] {}", s);

    public MinecraftServer(ChunkGenerator generator) {
        overworld = new ServerLevel(this, generator);
    }

    /** Loads the data packs and lets the mods add their commands. Call after the mods registered their content. */
    public void start() {
        data = DataPacks.load(registryAccess);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** One game tick. */
    public void tickServer() {
        overworld.tick();
    }

    public ServerLevel overworld() { return overworld; }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return dimension == Level.OVERWORLD ? overworld : null; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public RecipeManager getRecipeManager() { return data.recipes(); }

    public ReloadableServerRegistries reloadableRegistries() { return data.lootTables(); }

    public ServerAdvancementManager getAdvancements() { return data.advancements(); }

    public Difficulty getDifficulty() { return difficulty; }

    public void setDifficulty(Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }

    public GameType getDefaultGameType() { return GameType.SURVIVAL; }

    public void addOperator(GameProfile profile) { operators.add(profile.getId()); }

    /** 4 for operators, else 0. */
    public int getProfilePermissions(GameProfile profile) { return operators.contains(profile.getId()) ? 4 : 0; }

    /** Where chat sent to all players is logged (the start prints it). */
    public void setChatLog(Consumer<String> log) { chatLog = log; }

    public void logChat(Component message) { chatLog.accept(message.getString()); }
}
