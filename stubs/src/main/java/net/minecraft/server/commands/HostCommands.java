// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.commands;

import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * The host's own commands the stand-in offers: stepping time, and the player's hands (give, use
 * a block, use the held item, use or hit an entity, take a trade, pick a hotbar slot, look at the
 * inventory), game mode, time of day, teleport.
 */
public final class HostCommands {
    private HostCommands() {}

    /** A namespaced id such as velnelio:treatise. */
    private static final ArgumentType<ResourceLocation> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id == null) throw new CommandSyntaxException("Invalid id", reader.getString(), start);
        return id;
    };

    /** How far a player's hand reaches an entity. */
    private static final double REACH = 3;

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Here /tick step runs all n server ticks at once before replying, while the game's /tick
        // step works only when the game is frozen and spreads the steps over the following ticks.
        d.register(Commands.literal("tick").requires(s -> s.hasPermission(2))
                .then(Commands.literal("step").then(Commands.argument("n", IntegerArgumentType.integer(1)).executes(c -> {
                    int n = IntegerArgumentType.getInteger(c, "n");
                    for (int i = 0; i < n; i++) c.getSource().getServer().tickServer();
                    return ok(c, "Stepped " + n + " ticks (game time " + c.getSource().getLevel().getGameTime() + ")");
                }))));
        // Here /give takes no targets and gives to the source player, first into an empty main
        // hand, and caps the count at 64, while the game's /give names targets and allows larger
        // counts.
        d.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("item", ID).executes(c -> give(c, 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        d.register(Commands.literal("use").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer()).executes(c -> {
                            BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                                    IntegerArgumentType.getInteger(c, "z"));
                            ServerPlayer p = c.getSource().getPlayerOrException();
                            var r = p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
                            return ok(c, "Used " + p.level().getBlockState(pos) + ": " + r);
                        })))));
        d.register(Commands.literal("useitem").requires(s -> s.hasPermission(2)).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            ItemStack held = p.getMainHandItem().copy();
            return ok(c, "Used " + held + ": " + p.useItem(InteractionHand.MAIN_HAND));
        }));
        d.register(Commands.literal("interact").requires(s -> s.hasPermission(2)).then(Commands.argument("type", ID).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            Entity e = nearest(p, c.getArgument("type", ResourceLocation.class), 8);
            if (e == null) return fail(c, "No such entity within 8 blocks");
            // The player shuts an open screen before clicking again.
            if (p.containerMenu != p.inventoryMenu) p.closeContainer();
            return ok(c, "Interacted with " + e + ": " + p.interactOn(e, InteractionHand.MAIN_HAND));
        })));
        d.register(Commands.literal("attack").requires(s -> s.hasPermission(2)).then(Commands.argument("type", ID).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            Entity e = nearest(p, c.getArgument("type", ResourceLocation.class), REACH);
            if (e == null) return fail(c, "No such entity within reach");
            p.attack(e);
            return ok(c, "Attacked " + e + (e instanceof LivingEntity l ? ": health " + l.getHealth() + " of " + l.getMaxHealth() : ""));
        })));
        d.register(Commands.literal("select").requires(s -> s.hasPermission(2)).then(Commands.argument("slot", IntegerArgumentType.integer(0, 8)).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            p.getInventory().selected = IntegerArgumentType.getInteger(c, "slot");
            return ok(c, "Holding " + p.getMainHandItem() + " (slot " + p.getInventory().selected + ")");
        })));
        d.register(Commands.literal("inventory").requires(s -> s.hasPermission(2)).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            Inventory inv = p.getInventory();
            ok(c, "Slot " + inv.selected + " in hand");
            for (int i = 0; i < inv.getContainerSize(); i++)
                if (!inv.getItem(i).isEmpty()) ok(c, (i == inv.selected ? "* " : "  ") + i + ": " + inv.getItem(i));
            for (MobEffectInstance e : p.getActiveEffects())
                ok(c, "Effect " + BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()) + " " + (e.getAmplifier() + 1) + ", " + e.getDuration() + " ticks left");
            return ok(c, "Health " + p.getHealth() + " of " + p.getMaxHealth());
        }));
        d.register(Commands.literal("where").requires(s -> s.hasPermission(2)).then(Commands.argument("type", ID).executes(c -> {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(c.getArgument("type", ResourceLocation.class));
            int n = 0;
            for (Entity e : c.getSource().getLevel().getAllEntities())
                if (e.getType() == type && e.isAlive()) {
                    n++;
                    ok(c, e.getName().getString() + " at " + e.blockPosition().toShortString());
                }
            return n > 0 ? n : fail(c, "None");
        })));
        d.register(Commands.literal("block").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer()).executes(c -> ok(c, c.getSource().getLevel().getBlockState(
                                new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                                        IntegerArgumentType.getInteger(c, "z"))).toString()))))));
        // Here /place structure always uses the source's chunk, while the game's command also
        // takes an optional position.
        d.register(Commands.literal("place").requires(s -> s.hasPermission(2)).then(Commands.literal("structure")
                .then(Commands.argument("id", ID).executes(HostCommands::placeStructure))));
        d.register(Commands.literal("trade").requires(s -> s.hasPermission(2)).then(Commands.argument("offer", IntegerArgumentType.integer(0)).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            if (!(p.containerMenu instanceof MerchantMenu m)) return fail(c, "No merchant menu is open");
            boolean done = m.trade(IntegerArgumentType.getInteger(c, "offer"));
            return done ? ok(c, "Traded") : fail(c, "That trade cannot be made");
        })));
        d.register(Commands.literal("respawn").requires(s -> s.hasPermission(2)).executes(c -> {
            ServerPlayer p = c.getSource().getPlayerOrException();
            if (!p.isDeadOrDying()) return fail(c, "Only the dead respawn");
            ServerPlayer back = c.getSource().getServer().getPlayerList().respawn(p, false);
            return ok(c, "Respawned at " + back.blockPosition().toShortString() + " with " + back.getMaxHealth() + " max health");
        }));
        // The mode is parsed as an id and only its path is compared, so minecraft:creative works
        // too; the game's /gamemode takes a plain mode name and optional targets.
        d.register(Commands.literal("gamemode").requires(s -> s.hasPermission(2)).then(Commands.argument("mode", ID).executes(c -> {
            String mode = c.getArgument("mode", ResourceLocation.class).getPath();
            for (GameType t : GameType.values())
                if (t.getName().equals(mode)) {
                    c.getSource().getPlayerOrException().setGameMode(t);
                    return ok(c, "Set own game mode to " + mode);
                }
            return fail(c, "Unknown game mode: " + mode);
        })));
        // Here /time set takes only a whole tick count; the game's also accepts day, noon, night,
        // midnight and unit suffixes.
        d.register(Commands.literal("time").requires(s -> s.hasPermission(2)).then(Commands.literal("set")
                .then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(c -> {
                    c.getSource().getLevel().setDayTime(IntegerArgumentType.getInteger(c, "time"));
                    return ok(c, "Set the time to " + IntegerArgumentType.getInteger(c, "time"));
                }))));
        // Only whole absolute coordinates are taken, centred in x and z as the game does for whole
        // numbers; the game's /tp also takes relative and decimal coordinates and entity targets.
        d.register(Commands.literal("tp").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", IntegerArgumentType.integer()).then(Commands.argument("y", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer()).executes(c -> {
                            ServerPlayer p = c.getSource().getPlayerOrException();
                            p.teleportTo(c.getSource().getLevel(), IntegerArgumentType.getInteger(c, "x") + 0.5, IntegerArgumentType.getInteger(c, "y"),
                                    IntegerArgumentType.getInteger(c, "z") + 0.5, p.getYRot(), p.getXRot());
                            return ok(c, "Teleported to " + p.blockPosition().toShortString());
                        })))));
    }

    /** Generates the structure at the source's chunk, as world generation would, and records its start. */
    private static int placeStructure(CommandContext<CommandSourceStack> c) {
        ResourceLocation id = c.getArgument("id", ResourceLocation.class);
        ServerLevel level = c.getSource().getLevel();
        Structure structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(id);
        if (structure == null) return fail(c, "Unknown structure " + id);
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        StructureStart start = structure.generate(new Structure.GenerationContext(level.random,
                new ChunkPos(BlockPos.containing(c.getSource().getPosition())), generator, level, RandomState.FLAT));
        if (!start.isValid()) return fail(c, "No site for " + id + " here");
        level.structureManager().addStart(start);
        BoundingBox bb = start.getBoundingBox();
        for (int cx = bb.minX() >> 4; cx <= bb.maxX() >> 4; cx++)
            for (int cz = bb.minZ() >> 4; cz <= bb.maxZ() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                start.placeInChunk(level, level.structureManager(), generator, level.random, new BoundingBox(chunk.getMinBlockX(),
                        level.getMinBuildHeight(), chunk.getMinBlockZ(), chunk.getMaxBlockX(), level.getMaxBuildHeight() - 1, chunk.getMaxBlockZ()), chunk);
            }
        return ok(c, "Placed " + id + " from " + bb.minX() + " " + bb.minY() + " " + bb.minZ() + " to " + bb.maxX() + " " + bb.maxY() + " " + bb.maxZ());
    }

    /** The nearest living one of the type whose box is within range of the player's. */
    private static Entity nearest(ServerPlayer p, ResourceLocation typeId, double range) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(typeId);
        List<Entity> near = p.level().getEntities(p, p.getBoundingBox().inflate(range), e -> e.getType() == type && e.isAlive());
        near.sort(Comparator.comparingDouble(p::distanceToSqr));
        return near.isEmpty() ? null : near.get(0);
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ResourceLocation id = c.getArgument("item", ResourceLocation.class);
        if (!BuiltInRegistries.ITEM.containsKey(id)) return fail(c, "Unknown item " + id);
        Item item = BuiltInRegistries.ITEM.get(id);
        ServerPlayer p = c.getSource().getPlayerOrException();
        ItemStack stack = new ItemStack(item, count);
        if (p.getMainHandItem().isEmpty()) p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        else if (!p.getInventory().add(stack)) p.drop(stack, false);
        return ok(c, "Gave " + count + " " + id + " to " + p.getName().getString());
    }

    private static int ok(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }

    private static int fail(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().sendFailure(Component.literal(text));
        return 0;
    }
}
