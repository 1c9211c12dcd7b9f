package com.velnelio.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Base for procedurally posed models: part lookup, easing helpers and grounding.
 */
public abstract class PartsModel<T extends Entity> extends HierarchicalModel<T> {

    protected static final float DEG = 0.017453292519943295F;
    /** Model-space y of the floor, in pixels. */
    protected static final float GROUND = 24F;
    /** Part path predicate for {@link #ground} that accepts every part. */
    protected static final Predicate<String> ALL = path -> true;

    protected final ModelPart root;

    protected PartsModel(ModelPart root) {
        this.root = root;
    }

    @Override
    public ModelPart root() {
        return root;
    }

    /** Finds a part by name anywhere in the tree. */
    protected ModelPart part(String name) {
        // A part only knows its children, so this searches for the parent that holds the name.
        // Root itself can never be found, and the first match in traversal order wins.
        return this.root.getAllParts()
                .filter(p -> p.hasChild(name))
                .findFirst()
                .map(p -> p.getChild(name))
                .orElseThrow(() -> new IllegalStateException("Model has no part " + name));
    }

    /** Restores every part to its initial pose. */
    protected void reset() {
        // The pose helpers add to rotations and offsets, so this must run before each frame's
        // posing or the angles pile up.
        root.getAllParts().forEach(ModelPart::resetPose);
    }

    // pose helpers -------------------------------------------------------------------

    /** Adds head yaw and pitch, given in degrees, to the head's rotation. */
    protected static void look(ModelPart head, float netHeadYaw, float headPitch) {
        head.yRot += netHeadYaw * DEG;
        head.xRot += headPitch * DEG;
    }

    /** Sine bell for a normalized progress value; zero outside {@code [0, 1]}. */
    protected static float bump(float t) {
        return Mth.sin(Mth.clamp(t, 0F, 1F) * (float) Math.PI);
    }

    /** Smoothstep, so fades start and end softly. */
    protected static float ease(float t) {
        t = Mth.clamp(t, 0F, 1F);
        return t * t * (3F - 2F * t);
    }

    /**
     * Piecewise curve: {@code t0,v0, t1,v1, ...} ascending by {@code t}.
     * Clamps outside the range and eases between keys.
     */
    protected static float curve(float t, float... keys) {
        // Keys come in t, value pairs, and at least one pair is required.
        if (t <= keys[0]) return keys[1];
        for (int i = 2; i < keys.length; i += 2) {
            if (t <= keys[i]) {
                float a = keys[i - 2];
                // The floor on the gap stops two keys at the same t from dividing by zero.
                // Example: curve(5, 0,0, 10,1) gives ease(0.5) = 0.5.
                float f = ease((t - a) / Math.max(1e-4F, keys[i] - a));
                return Mth.lerp(f, keys[i - 1], keys[i + 1]);
            }
        }
        return keys[keys.length - 1];
    }

    /**
     * An envelope over a repeating window: 0 outside {@code start..end} of each
     * {@code period}, ramping up over {@code start..start+fade} and down over
     * {@code end-fade..end}.
     */
    protected static float window(float time, float period, float start, float end, float fade) {
        // Java's % keeps the sign, so a negative time gives t < 0 and returns 0 when start >= 0.
        // Example: period 100, start 10, end 30, fade 5, time 112: t = 12, result ease(0.4) =
        // 0.352.
        float t = time % period;
        if (t < start || t > end) return 0F;
        return Math.min(ease((t - start) / fade), ease((end - t) / fade));
    }

    /** A subtree, minus any deeper subtrees listed in {@code stop}. */
    protected static List<ModelPart> subtree(ModelPart start, Set<ModelPart> stop) {
        // Copied into an ArrayList because Stream.toList is unmodifiable and removeAll must change
        // the list. Stop entries outside the subtree, or start itself, are ignored.
        List<ModelPart> out = new ArrayList<>(start.getAllParts().toList());
        for (ModelPart s : stop)
            if (s != start && out.contains(s)) out.removeAll(s.getAllParts().toList());
        return out;
    }

    // grounding ----------------------------------------------------------------------

    /**
     * Lowest transformed point among included parts, in pixels (model y points down).
     * Call after the pose for this frame has been set.
     */
    protected float lowestPoint(Predicate<String> include) {
        float[] low = {Float.NEGATIVE_INFINITY};
        Vector3f v = new Vector3f();
        // Visits every cube with its part's pose. Cube bounds are in pixels while the pose works
        // in blocks, hence the divide by 16 and the multiply back. The three bits of k pick the
        // eight corners.
        root.visit(new PoseStack(), (pose, path, index, c) -> {
            if (!include.test(path)) return;
            Matrix4f m = pose.pose();
            for (int k = 0; k < 8; k++) {
                v.set(((k & 1) == 0 ? c.minX : c.maxX) / 16F,
                        ((k & 2) == 0 ? c.minY : c.maxY) / 16F,
                        ((k & 4) == 0 ? c.minZ : c.maxZ) / 16F);
                m.transformPosition(v);
                low[0] = Math.max(low[0], v.y * 16F);
            }
        });
        return low[0];
    }

    /** Shifts the root so included parts reach GROUND; does nothing when no part matches. */
    protected void ground(Predicate<String> include) {
        float low = lowestPoint(include);
        // root.y is in pixels like low, so the gap is added directly: a lowest point of 22 lifts
        // root by 2.
        if (low != Float.NEGATIVE_INFINITY) root.y += GROUND - low;
    }

    /**
     * Tilt whole model about its feet — pivot at (0, GROUND, 0) — not the origin; angles
     * add to {@code root} where animation already left them.
     */
    protected void topple(float xRot, float zRot) {
        root.xRot += xRot;
        root.zRot += zRot;
        Vector3f p = new Vector3f(0, GROUND, 0);
        // Rotates in the same Z, Y, X order a part applies its own angles, then moves root so the
        // feet point lands back on GROUND. Example: an xRot of 90 degrees sends (0, 24, 0) to (0,
        // 0, 24), so root.y gains 24 and root.z loses 24.
        new Matrix4f().rotationZYX(root.zRot, root.yRot, root.xRot).transformPosition(p);
        root.x += -p.x;
        root.y += GROUND - p.y;
        root.z += -p.z;
    }

    /** Death fraction over the first 20 death ticks; 0 while alive. */
    protected static float dying(LivingEntity e, float partial) {
        // Example: deathTime 10 at partial 0.5 gives 0.525.
        return e.deathTime <= 0 ? 0F : Math.min(1F, (e.deathTime + partial) / 20F);
    }
}
