package com.velnelio.event;

import com.velnelio.config.JHConfig;
import com.velnelio.entity.HydeEntity;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

/**
 * Ambient groans, footsteps and chimes for the player who wanders a
 * mansion. The sounds are sent to that player only, positioned a few
 * blocks around them. The pool escalates with the transformation stage of
 * any Jekyll nearby, stays calm once he is freed, and turns to Hyde's
 * noises while Hyde is about.
 */
public final class HouseAmbience {

    private HouseAmbience() {
    }

    /**
     * Maps a player's UUID to the game time before which no sound plays. Entries are removed only
     * by forget on logout.
     */
    private static final Map<UUID, Long> NEXT = new HashMap<>();

    static void forget(Player player) {
        NEXT.remove(player.getUUID());
    }

    /** Called once a second per player from {@link GameEvents}. */
    static void tick(ServerPlayer player) {
        // Disabled ambience, spectators and non-server levels return early and write no cooldown.
        if (!JHConfig.bool(JHConfig.AMBIENCE, true)
                || player.isSpectator()
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        long now = level.getGameTime();
        Long next = NEXT.get(player.getUUID());
        // A player with no entry is checked at once.
        if (next != null && now < next) {
            return;
        }

        // Only counts when standing inside one of the mansion's pieces.
        StructureStart start = level.structureManager().getStructureWithPieceAt(
                player.blockPosition(), ModTags.MANSIONS);
        // Outside a mansion, the next check waits 100 ticks (5 seconds), not one second.
        if (!start.isValid()) {
            NEXT.put(player.getUUID(), now + 100);
            return;
        }

        // The configured interval is in seconds. The next sound waits between interval/2 and
        // 3*interval/2. For example, the default 40 gives 800 ticks, so the wait is 400 to 1199
        // ticks.
        int interval = JHConfig.integer(JHConfig.AMBIENT_INTERVAL, 40) * 20;
        NEXT.put(player.getUUID(), now + interval / 2
                + level.random.nextInt(interval));

        BoundingBox bb = start.getBoundingBox();
        // The 16-block margin lets Jekylls and Hydes just outside the structure's box count.
        AABB box = AABB.of(bb).inflate(16.0);

        int stage = 0;
        boolean night = !level.isDay();
        boolean hyde = !level.getEntitiesOfClass(HydeEntity.class, box).isEmpty();
        boolean freed = false;
        // The highest stage among all Jekylls nearby is used. Any one freed Jekyll stops the
        // escalation below.
        for (JekyllEntity jekyll : level.getEntitiesOfClass(JekyllEntity.class, box)) {
            stage = Math.max(stage, jekyll.stage().ordinal());
            freed |= jekyll.phase() == JekyllEntity.Phase.FREED;
        }

        List<Holder<SoundEvent>> pool = new ArrayList<>();
        pool.add(ModSounds.AMBIENT_CREAK);
        pool.add(ModSounds.AMBIENT_CLOCK);
        // Entries are picked uniformly, so a repeated entry weighs more. At stage 3 at night,
        // weeping is 2 of 7 entries.
        if (!freed) {
            if (stage >= 1) {
                pool.add(ModSounds.AMBIENT_GLASS);
            }
            if (stage >= 2) {
                pool.add(ModSounds.AMBIENT_FOOTSTEPS);
                if (night) {
                    pool.add(ModSounds.AMBIENT_WEEPING);
                }
            }
            if (stage >= 3) {
                pool.add(ModSounds.AMBIENT_SCRATCHING);
                pool.add(ModSounds.AMBIENT_WEEPING);
            }
        }
        // Hyde's presence overrides both stage and freed.
        if (hyde) {
            // With Hyde nearby only his sounds are played.
            pool.clear();
            pool.add(ModSounds.AMBIENT_SCRATCHING);
            pool.add(ModSounds.AMBIENT_FOOTSTEPS);
            pool.add(ModSounds.HYDE_LAUGH);
        }

        // The pool is never empty: it holds either creak and clock, or Hyde's three sounds.
        Holder<SoundEvent> sound = pool.get(level.random.nextInt(pool.size()));
        double ang = level.random.nextDouble() * Math.PI * 2.0;
        // The sound lands 5 to 12 blocks away horizontally, at a random angle around the player.
        double dist = 5.0 + level.random.nextDouble() * 7.0;
        double x = player.getX() + Math.cos(ang) * dist;
        double z = player.getZ() + Math.sin(ang) * dist;
        // Wall heights, roughly: not always overhead, not always level.
        double y = player.getY() + (level.random.nextDouble() - 0.3) * 4.0;

        // The clock plays quieter than the rest. Pitch varies from 0.9 to 1.1.
        float volume = sound == ModSounds.AMBIENT_CLOCK ? 0.45f : 0.6f;
        // The packet goes to this player's connection only, so nobody else hears it.
        player.connection.send(new ClientboundSoundPacket(sound, SoundSource.AMBIENT,
                x, y, z, volume, 0.9f + level.random.nextFloat() * 0.2f,
                level.random.nextLong()));
    }
}
