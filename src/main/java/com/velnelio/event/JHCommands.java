/*
 * Registers the game-master-only /velnelio command tree and sends each leaf to a handler here. The
 * doctor commands find the nearest Jekyll through doctor(), change it, then call info to report
 * and reuse its result. House build stores the built piece and its dimension in static fields that
 * goto later reads, so goto fails until a build has run. The Hyde commands act on every Hyde
 * within reach of the command source.
 */
package com.velnelio.event;

import com.velnelio.entity.HydeEntity;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.story.Progression;
import com.velnelio.world.MansionPiece;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Debug and testing commands, op level two, under {@code /velnelio}:
 *
 * <pre>
 * /velnelio doctor info        - stats of the nearest doctor
 * /velnelio doctor progress add &lt;n&gt; / set &lt;n&gt;
 * /velnelio doctor confidence set &lt;n&gt;
 * /velnelio doctor ready       - maxed out, ready to transform
 * /velnelio doctor transform   - force the transformation now
 * /velnelio house build        - build a house below your feet
 *                                  and remember it
 * /velnelio house goto x y z yaw pitch - teleport to a local spot
 *                                  of the last built house
 * /velnelio hyde info          - list nearby Hyde(s)
 * /velnelio hyde phase &lt;1-3&gt;
 * </pre>
 */
public final class JHCommands {

    /** Where /velnelio house build last put things. One at a time. */
    private static MansionPiece lastHouse;
    /**
     * Kept with the piece so goto teleports into the level the house was built in, even when run
     * from another dimension. Both fields are static and shared by every caller, and each build
     * overwrites them.
     */
    private static ResourceKey<Level> lastHouseDimension;

    private JHCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so no subcommand can run below
        // game-master level. Parsing already rejects a negative n for progress set and confidence
        // set, and any phase outside 1 to 3, while progress add accepts negatives.
        dispatcher.register(Commands.literal("velnelio")
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("doctor")
                        .then(Commands.literal("info").executes(JHCommands::info))
                        .then(Commands.literal("progress")
                                .then(Commands.literal("add").then(Commands.argument("n",
                                        IntegerArgumentType.integer()).executes(
                                        c -> progress(c, true))))
                                .then(Commands.literal("set").then(Commands.argument("n",
                                        IntegerArgumentType.integer(0)).executes(
                                        c -> progress(c, false)))))
                        .then(Commands.literal("confidence")
                                .then(Commands.literal("set").then(Commands.argument("n",
                                        IntegerArgumentType.integer(0)).executes(
                                        JHCommands::confidence))))
                        .then(Commands.literal("ready").executes(JHCommands::ready))
                        .then(Commands.literal("transform").executes(JHCommands::transform)))
                .then(Commands.literal("house")
                        .then(Commands.literal("build").executes(JHCommands::buildHouse))
                        // x y z are local to the last built house, not world coordinates.
                        .then(Commands.literal("goto")
                                .then(Commands.argument("x",
                                        IntegerArgumentType.integer()).then(Commands.argument("y",
                                        IntegerArgumentType.integer()).then(Commands.argument("z",
                                        IntegerArgumentType.integer()).then(Commands.argument("yaw",
                                        FloatArgumentType.floatArg()).then(Commands.argument("pitch",
                                        FloatArgumentType.floatArg()).executes(
                                        JHCommands::gotoHouse))))))))
                .then(Commands.literal("hyde")
                        .then(Commands.literal("info").executes(JHCommands::hydeInfo))
                        .then(Commands.literal("phase").then(Commands.argument("n",
                                IntegerArgumentType.integer(1, 3)).executes(
                                JHCommands::hydePhase)))));
    }

    /**
     * Builds a house facing north at the block below the caller and
     * remembers it.
     */
    private static int buildHouse(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // containing floors the exact position and below() takes the block under the feet, so
        // standing at y 64.0 builds at y 63.
        var at = BlockPos.containing(src.getPosition()).below();
        lastHouse = MansionPiece.buildNow(
                src.getLevel(), at, 1886L, Direction.NORTH);
        lastHouseDimension = src.getLevel().dimension();
        var bb = lastHouse.getBoundingBox();
        // The true flag also reports the build to other operators, with the bounding box corners
        // for later goto use.
        src.sendSuccess(() -> Component.literal("Built a house from "
                + bb.minX() + " " + bb.minY() + " " + bb.minZ() + " to "
                + bb.maxX() + " " + bb.maxY() + " " + bb.maxZ()), true);
        return 1;
    }

    /**
     * Teleports to a local spot inside {@code lastHouse}. The local yaw is
     * turned into a world yaw by mapping a point 8 blocks ahead through the
     * house's transform as well.
     */
    private static int gotoHouse(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        // The field stays null until a build has run, so this check must come before any use of
        // the transform.
        if (lastHouse == null) {
            src.sendFailure(Component.literal(
                    "Build a house first: /velnelio house build"));
            return 0;
        }
        int x = IntegerArgumentType.getInteger(ctx, "x");
        int y = IntegerArgumentType.getInteger(ctx, "y");
        int z = IntegerArgumentType.getInteger(ctx, "z");
        float yaw = FloatArgumentType.getFloat(ctx, "yaw");
        float pitch = FloatArgumentType.getFloat(ctx, "pitch");

        // Forward in Minecraft yaw is (-sin, cos). Yaw 0 gives dx 0 and dz 8, facing +z; yaw 90
        // gives dx -8 and dz 0. Both are rounded because the house transform takes whole blocks.
        double dx = -Math.sin(Math.toRadians(yaw)) * 8.0;
        double dz = Math.cos(Math.toRadians(yaw)) * 8.0;

        // Both points go through the same transform, so any turn of the house shows up in the
        // world difference between them.
        var origin = lastHouse.world(x, y, z);
        var ahead = lastHouse.world(
                x + (int) Math.round(dx), y, z + (int) Math.round(dz));
        // atan2(-dx, dz) inverts the forward formula: a difference of (0, 8) gives 0 degrees, and
        // (-8, 0) gives 90.
        float worldYaw = (float) Math.toDegrees(Math.atan2(
                -(ahead.getX() - origin.getX()), ahead.getZ() - origin.getZ()));

        // This throws for a non-player source such as the console. The null check above runs
        // first, so such a source without a house gets the build hint instead.
        ServerPlayer p = src.getPlayerOrException();
        // The 0.5 offsets center the player in the block, while y is left as the block's floor.
        p.teleportTo(src.getServer().getLevel(lastHouseDimension), origin.getX() + 0.5, origin.getY(),
                origin.getZ() + 0.5, worldYaw, pitch);
        return 1;
    }

    private static JekyllEntity doctor(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // The inflated point box is a cube 96 blocks wide, not a sphere, so a doctor at a corner
        // can be about 83 blocks away.
        List<JekyllEntity> list = src.getLevel().getEntitiesOfClass(JekyllEntity.class,
                new AABB(src.getPosition(), src.getPosition()).inflate(48.0));
        // Sorting by squared distance puts the nearest doctor first without square roots. An empty
        // list sorts harmlessly before the check below.
        list.sort(Comparator.comparingDouble(
                j -> j.distanceToSqr(src.getPosition())));
        if (list.isEmpty()) {
            src.sendFailure(Component.translatable("commands.velnelio.no_doctor"));
            // Callers treat null as failure and return 0, because the message has already been
            // sent here.
            return null;
        }
        return list.get(0);
    }

    private static int info(CommandContext<CommandSourceStack> ctx) {
        JekyllEntity j = doctor(ctx);
        if (j == null) return 0;
        ctx.getSource().sendSuccess(() -> Component.translatable(
                "commands.velnelio.info", j.confidence(), j.xp(),
                j.progress(), Progression.READY_PROGRESS, j.stage().name(), j.phase().name()), false);
        return 1;
    }

    private static int progress(CommandContext<CommandSourceStack> ctx, boolean add) {
        JekyllEntity j = doctor(ctx);
        if (j == null) return 0;
        int n = IntegerArgumentType.getInteger(ctx, "n");
        // Set becomes a delta from the current value: with progress 30, set 10 passes -20 to
        // addProgress.
        j.addProgress(add ? n : n - j.progress());
        // info runs the doctor lookup again and returns its result as this command's result.
        return info(ctx);
    }

    private static int confidence(CommandContext<CommandSourceStack> ctx) {
        JekyllEntity j = doctor(ctx);
        if (j == null) return 0;
        // The n argument is written as xp. info then shows confidence and xp side by side.
        j.setXp(IntegerArgumentType.getInteger(ctx, "n"));
        return info(ctx);
    }

    private static int ready(CommandContext<CommandSourceStack> ctx) {
        JekyllEntity j = doctor(ctx);
        if (j == null) return 0;
        // xp is raised to at least the threshold stored for the top level and never lowered.
        // Progress is topped up to READY_PROGRESS, adding zero when it is already there or above.
        j.setXp(Math.max(j.xp(), Progression.LEVEL_XP[Progression.MAX_LEVEL - 1]));
        j.addProgress(Math.max(0, Progression.READY_PROGRESS - j.progress()));
        return info(ctx);
    }

    private static int transform(CommandContext<CommandSourceStack> ctx) {
        JekyllEntity j = doctor(ctx);
        if (j == null) return 0;
        // A player caller is passed on, while a console or command block source passes null.
        j.forceTransformation(
                ctx.getSource().getEntity() instanceof Player p
                        ? p : null);
        ctx.getSource().sendSuccess(
                () -> Component.translatable("commands.velnelio.transform"), true);
        return 1;
    }

    private static int hydeInfo(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        List<HydeEntity> list = src.getLevel().getEntitiesOfClass(HydeEntity.class,
                new AABB(src.getPosition(), src.getPosition()).inflate(48.0));
        if (list.isEmpty()) {
            src.sendFailure(Component.translatable("commands.velnelio.no_hyde"));
            return 0;
        }
        // One message goes out per Hyde found, and the return value is their count.
        for (HydeEntity h : list) {
            src.sendSuccess(() -> Component.literal(h.describe()), false);
        }
        return list.size();
    }

    private static int hydePhase(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        List<HydeEntity> list = src.getLevel().getEntitiesOfClass(HydeEntity.class,
                new AABB(src.getPosition(), src.getPosition()).inflate(48.0));
        if (list.isEmpty()) {
            src.sendFailure(Component.translatable("commands.velnelio.no_hyde"));
            return 0;
        }
        int n = IntegerArgumentType.getInteger(ctx, "n");
        for (HydeEntity h : list) {
            // Phase becomes a share of max health: 1 is full, 2 is 55 percent, 3 is 25 percent. A
            // Hyde with 200 max health set to phase 3 ends at 50.
            h.setHealth(h.getMaxHealth() * (n == 1 ? 1f : n == 2 ? 0.55f : 0.25f));
        }
        src.sendSuccess(() -> Component.translatable("commands.velnelio.hyde_phase", n), true);
        // Returns 1 however many Hydes were changed, unlike hydeInfo, which returns the count.
        return 1;
    }
}
