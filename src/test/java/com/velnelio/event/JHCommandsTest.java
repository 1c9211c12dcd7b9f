/*
 * Runs the /velnelio commands through the server's dispatcher as one player and compares their
 * text replies. The run helper clears and refills a shared output list for each command, so every
 * reply stands alone. The order matters: the refusals come before a house exists, the doctor's
 * state is stepped after building, and Hyde exists only after the transform and enough ticks.
 */
package com.velnelio.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.entity.HydeEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The /velnelio commands, run through the mod's dispatcher as the start runs them. */
class JHCommandsTest {

    /**
     * Filled by the command source's output, so it holds only what the last run call produced.
     */
    private final List<String> out = new ArrayList<>();

    private String run(MinecraftServer server, ServerPlayer p, String command) {
        out.clear();
        server.getCommands().performPrefixedCommand(p.createCommandSourceStack().withOutput(out::add), command);
        return String.join("\n", out);
    }

    @Test
    void theCommandsActOnTheHouseTheDoctorAndHyde() {
        MinecraftServer server = TestHost.server();
        ServerPlayer p = TestHost.player("commands", new ArrayList<>());
        p.teleportTo(server.overworld(), -400.5, -60, -400.5, 0, 0);

        // With no house yet, goto refuses and points to the build command.
        assertEquals("Build a house first: /velnelio house build", run(server, p, "velnelio house goto 1 2 3 0 0"));
        assertEquals("No doctor within 48 blocks.", run(server, p, "velnelio doctor info"));

        assertEquals("Built a house from -401 -61 -401 to -367 -35 -344", run(server, p, "velnelio house build"));
        run(server, p, "velnelio house goto 8 7 6 90 0");
        // The box is one larger than the reported corners on the upper side, because those corners
        // are inclusive block coordinates.
        assertTrue(new AABB(-401, -61, -401, -366, -34, -343).contains(p.position()), "goto puts him inside the house");
        assertEquals("Confidence 1 (xp 0), progress 0/124, stage RESPECTABLE, phase NORMAL", run(server, p, "velnelio doctor info"));
        assertTrue(run(server, p, "velnelio doctor progress add 30").endsWith("progress 30/124, stage STRANGE, phase NORMAL"));
        // xp 40 gives confidence 3, matching the level rules checked in StoryRulesTest.
        assertTrue(run(server, p, "velnelio doctor confidence set 40").startsWith("Confidence 3 (xp 40), progress 30/124"));
        assertTrue(run(server, p, "velnelio doctor progress set 10").contains("progress 10/124, stage RESPECTABLE"));
        // ready brings xp to 104 and progress to 124, the values that level 5 and readiness need.
        assertTrue(run(server, p, "velnelio doctor ready").startsWith("Confidence 5 (xp 104), progress 124/124"));

        run(server, p, "velnelio doctor transform");
        // The vanilla tick command steps 220 ticks, giving the transformation time to bring Hyde
        // out.
        run(server, p, "tick step 220");
        assertTrue(run(server, p, "velnelio hyde info").startsWith("action="), "Mr. Hyde is listed");
        HydeEntity hyde = server.overworld().getEntitiesOfClass(HydeEntity.class, p.getBoundingBox().inflate(48)).get(0);
        run(server, p, "velnelio hyde phase 2");
        // Setting phase 2 leaves Hyde at 55% of his maximum health.
        assertEquals(hyde.getMaxHealth() * 0.55f, hyde.getHealth(), 0.01);

        // The bound of 3 and this wording come from the dispatcher's integer argument, before the
        // command body runs.
        assertTrue(run(server, p, "velnelio hyde phase 4").startsWith("Integer must not be more than 3, found 4"));
        assertTrue(run(server, p, "velnelio house goto 1 2").startsWith("Incomplete command"));
        hyde.discard();
        server.getPlayerList().remove(p);
    }
}
