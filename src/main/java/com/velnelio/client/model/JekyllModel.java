package com.velnelio.client.model;

import com.velnelio.entity.JekyllEntity;
import com.velnelio.story.Transformation;
import com.velnelio.world.HouseInfo;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The gentleman: tailcoat skirts, slim arms carrying the phial.
 *
 * Posing has two layers. The walking gait and gaze come first; over them
 * go the idles (work for the room, hands behind the back, glancing at a
 * watch, wiping the brow, clutching the head in the late stages), the
 * speaking gesture, nervous tremors that grow with the story stage, and
 * the hurt flinch and kneel-and-rise. While transforming, the drinking
 * bout (raise, swallow, agony, collapse) replaces all of the idles.
 */
public class JekyllModel extends PartsModel<JekyllEntity> {
    public final ModelPart hips = part("hips"),
            body = part("body"), neck = part("neck"), head = part("head"), jaw = part("jaw"),
            rightArm = part("right_arm"), leftArm = part("left_arm"),
            rightForearm = part("right_forearm"), leftForearm = part("left_forearm"),
            rightHand = part("right_hand"), leftHand = part("left_hand"),
            rightFingers = part("right_fingers"), leftFingers = part("left_fingers"),
            rightLeg = part("right_leg"), leftLeg = part("left_leg"),
            rightShin = part("right_shin"), leftShin = part("left_shin"),
            rightFoot = part("right_foot"), leftFoot = part("left_foot"),
            tailRight = part("tail_right"), tailLeft = part("tail_left"),
            skirtRight = part("skirt_right"), skirtLeft = part("skirt_left"),
            frontRight = part("front_right"), frontLeft = part("front_left"),
            phial = part("phial"), liquor = part("liquor");

    public JekyllModel(ModelPart root) {
        super(root);
    }

    /** Blink windows (3 ticks in every 97), staggered per entity. */
    public static boolean blinking(JekyllEntity e, float t) {
        // The id times 41 staggers entities around the 97-tick cycle; entity 1 blinks while t mod
        // 97 is in [56, 59).
        float b = (t + e.getId() * 41f) % 97f;
        return b < 3f;
    }

    @Override
    public void setupAnim(JekyllEntity e, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        reset();
        // Partial tick, from 0 up to 1, fed to every entity clock below so timed poses move
        // smoothly between ticks.
        float t = ageInTicks - e.tickCount; // partial tick for the clock
        float w = Math.min(1f, limbSwingAmount * 2f);
        // idleness ramps in as the walk slows to a stop
        float idle = 1f - Math.min(1f, w * 4f);
        // A freed Jekyll counts as stage 0, which turns off the stoop, head jerks, clutching, brow
        // wiping and hand tremors.
        int stage = e.phase() == JekyllEntity.Phase.FREED ? 0 : e.stage().ordinal();
        float idleOffset = e.getId() * 29f; // per-entity phase offset for idles

        // Hidden every frame; only the drinking bout shows the phial again.
        phial.visible = false;
        liquor.visible = false;

        // gait and look assign angles outright, so they must run before anything that adds to them
        // or blends from them.
        gait(limbSwing, w, ageInTicks);
        look(netHeadYaw, headPitch);

        // A negative time means no transformation. The return skips the idles, gesture, tremors,
        // flinch, rising, coat and jaw, so the bout alone owns the pose.
        float tt = e.transformTime(t);
        if (tt >= 0f) {
            transformation(tt, ageInTicks);
            ground(ALL);
            return;
        }

        // the further he falls under, the more he stoops
        if (stage >= 2) {
            // Stage 2 bows the body by 0.06 and stage 3 by 0.12.
            body.xRot += 0.06f * (stage - 1);
            head.xRot += 0.04f * (stage - 1);
            // a periodic nervous jerk of the head, more frequent in the last stage
            float look = window(ageInTicks + idleOffset, stage >= 3 ? 90 : 160, 0f, 6f, 2f);
            // sin(idleOffset) is fixed per entity, so each one always jerks its head to the same side
            // by the same amount.
            head.yRot += look * 0.45f * Mth.sin(idleOffset);
            head.zRot += look * 0.2f;
        }

        if (idle > 0f) {
            HouseInfo.Room room = e.activity();
            // in the last stage he now and then clutches at his head
            float clutch = stage >= 3 && room == null
                    ? window(ageInTicks + idleOffset, 300f, 80f, 170f, 18f) : 0f;
            // Only one branch runs, in this priority: room work, clutching, brow wiping, then
            // hands behind with the watch glance.
            if (room != null) {
                work(room, idle, ageInTicks);
            } else if (clutch > 0f) {
                clutchHead(idle * clutch, ageInTicks);
            } else if (stage >= 2 && window(ageInTicks + idleOffset, 400f, 40f, 110f, 15f) > 0f) {
                // wipes his brow like a man sweating over it
                wipeBrow(idle * window(ageInTicks + idleOffset, 400f, 40f, 110f, 15f));
            } else {
                handsBehind(idle);
                // watch blends over the clasped pose and returns early at zero weight, leaving the
                // hands behind.
                watch(idle * window(ageInTicks + idleOffset, 520f, 200f, 290f, 15f), ageInTicks);
            }
        }
        // brief expressive motion over any pose while speaking
        float talk = e.talkTime(t);
        // talk / 50 lies in [0, 1) here, and gesture keeps at least 0.4 of its weight even in full
        // stride.
        if (talk < 50f) gesture(talk / 50f, idle);

        // unease leaks through the hands as the stages advance
        if (stage >= 1) {
            // Amplitude grows 0.06 per stage, to 0.18 in stage 3; it is added after the idle
            // blends so it shows over any of them.
            float nerve = stage * 0.06f;
            rightFingers.xRot += Mth.sin(ageInTicks * 2.7f) * nerve;
            leftFingers.xRot += Mth.cos(ageInTicks * 2.3f) * nerve;
            rightHand.zRot += Mth.sin(ageInTicks * 1.9f) * nerve * 0.6f;
            if (stage >= 3) {
                body.zRot += Mth.sin(ageInTicks * 1.7f) * 0.015f;
                head.zRot += Mth.sin(ageInTicks * 2.1f) * 0.03f;
            }
        }

        // a flinch when hurt
        if (e.hurtTime > 0) {
            // hurtTime counts down, so this is progress through the hurt; max(1, ...) guards
            // against a zero duration.
            float h = curve(1f - (e.hurtTime - t) / Math.max(1, e.hurtDuration),
                    0, 0f, 0.15f, 1f, 1f, 0f);
            head.xRot -= 0.25f * h;
            body.xRot -= 0.1f * h;
        }

        // getting up off his knees
        float rise = e.riseProgress(t);
        // Full kneel at rise 0, eased back to standing as rise reaches 1. It runs after the flinch
        // and blends the body and head angles toward its own.
        if (rise < 1f) kneel(1f - ease(rise), ageInTicks);

        // Reads the final leg angles, so it must follow gait and kneel.
        coat(w, limbSwing * 0.6f);

        // the jaw moves while he talks
        jaw.xRot += talk < 40f ? Math.max(0f, Mth.sin(talk * 0.9f)) * 0.18f : 0f;

        // grounding runs last, after every pose above
        ground(ALL);
    }

    private void gait(float limbSwing, float w, float ageInTicks) {
        // The left leg runs half a cycle behind the right; both use a cadence of 0.6 per unit of
        // limbSwing.
        float s = limbSwing * 0.6f;
        stride(rightLeg, rightShin, rightFoot, s, w);
        stride(leftLeg, leftShin, leftFoot, s + Mth.PI, w);
        float rPhase = Mth.cos(s + Mth.PI);
        float lPhase = Mth.cos(s);
        rightArm.xRot = rPhase * 0.38f * w;
        leftArm.xRot = lPhase * 0.38f * w;
        rightArm.zRot = 0.06f;
        leftArm.zRot = -0.06f;
        // Each forearm bends only on its own half of the cycle: the right while sin(s + 0.6) is
        // positive, the left while it is negative.
        rightForearm.xRot = -0.12f - Math.max(0f, Mth.sin(s + 0.6f)) * 0.25f * w;
        leftForearm.xRot = -0.12f - Math.max(0f, -Mth.sin(s + 0.6f)) * 0.25f * w;
        rightFingers.xRot = 0.4f;
        leftFingers.xRot = 0.4f;
        hips.yRot = -Mth.sin(s) * 0.06f * w;
        body.yRot = Mth.sin(s) * 0.1f * w;
        body.xRot = 0.02f + 0.03f * w;
        // breathing, a touch visible even at a standstill
        float breathe = Mth.sin(ageInTicks * 0.06f);
        // sin(age * 0.06) gives one breath about every 105 ticks.
        body.xScale = 1f + breathe * 0.006f;
        rightArm.y -= breathe * 0.12f;
        leftArm.y -= breathe * 0.12f;
    }

    /** Thigh swing; the shin folds on the lift; the foot counters both. */
    private static void stride(ModelPart thigh, ModelPart shin, ModelPart foot, float s, float w) {
        float thighSwing = 0.42f * Mth.cos(s) * w;
        float lift = Math.max(0f, Mth.sin(s));
        // The 0.04 keeps a slight knee bend through the stride; at w 0 the whole leg rests at
        // zero.
        float bend = (0.8f * lift * lift + 0.04f) * w;
        thigh.xRot = thighSwing - 0.1f * lift * w;
        shin.xRot = bend;
        // The foot counters thigh and shin, by half at peak lift: lift 1 and w 1 give thigh -0.1,
        // shin 0.84 and foot -0.37.
        foot.xRot = -(thigh.xRot + bend) * (1f - 0.5f * lift);
    }

    /** Neck and head share the gaze yaw; the head takes the pitch. */
    private void look(float netHeadYaw, float headPitch) {
        // Wrapped to [-180, 180) and then clamped to ±70°. The neck takes 30% and the head 70%, so
        // 50° splits into 15° and 35°.
        netHeadYaw = Mth.clamp(Mth.wrapDegrees(netHeadYaw), -70F, 70F);
        neck.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.3f;
        head.yRot = netHeadYaw * Mth.DEG_TO_RAD * 0.7f;
        head.xRot = headPitch * Mth.DEG_TO_RAD * 0.8f;
    }

    private void coat(float w, float s) {
        // The tails follow only forward leg swing and the fronts only backward swing; the skirts
        // take half of either.
        tailRight.xRot += 0.04f + Math.max(0f, rightLeg.xRot) * 0.9f + Math.abs(Mth.sin(s)) * 0.05f * w;
        tailLeft.xRot += 0.04f + Math.max(0f, leftLeg.xRot) * 0.9f + Math.abs(Mth.sin(s)) * 0.05f * w;
        frontRight.xRot += -0.02f + Math.min(0f, rightLeg.xRot) * 1.0f;
        frontLeft.xRot += -0.02f + Math.min(0f, leftLeg.xRot) * 1.0f;
        skirtRight.xRot += rightLeg.xRot * 0.5f;
        skirtLeft.xRot += leftLeg.xRot * 0.5f;
        skirtRight.zRot = 0.03f + w * 0.05f;
        skirtLeft.zRot = -0.03f - w * 0.05f;
    }

    /** Hands clasped behind his back. */
    private void handsBehind(float k) {
        // Weight 0 leaves every angle unchanged; weight 1 reaches the clasped pose.
        rightArm.xRot = Mth.lerp(k, rightArm.xRot, 0.32f);
        leftArm.xRot = Mth.lerp(k, leftArm.xRot, 0.32f);
        rightArm.zRot = Mth.lerp(k, rightArm.zRot, 0.12f);
        leftArm.zRot = Mth.lerp(k, leftArm.zRot, -0.12f);
        rightForearm.xRot = Mth.lerp(k, rightForearm.xRot, -0.35f);
        leftForearm.xRot = Mth.lerp(k, leftForearm.xRot, -0.35f);
        rightForearm.zRot = Mth.lerp(k, rightForearm.zRot, -0.55f);
        leftForearm.zRot = Mth.lerp(k, leftForearm.zRot, 0.55f);
    }

    /** Glancing at a watch on the left wrist. */
    private void watch(float k, float t) {
        if (k <= 0) return;
        leftArm.xRot = Mth.lerp(k, leftArm.xRot, -0.35f);
        leftArm.zRot = Mth.lerp(k, leftArm.zRot, 0.15f);
        leftForearm.xRot = Mth.lerp(k, leftForearm.xRot, -1.35f);
        leftForearm.zRot = Mth.lerp(k, leftForearm.zRot, 0f);
        leftHand.yRot = Mth.lerp(k, leftHand.yRot, -0.4f);
        leftFingers.xRot = Mth.lerp(k, leftFingers.xRot, 0.9f);
        head.xRot += 0.45f * k; // chin tucked to see the face
        head.yRot += 0.2f * k;
    }

    /** A speaking gesture with the right hand. */
    private void gesture(float t, float idle) {
        float k = bump(t) * Math.max(0.4f, idle);
        rightArm.xRot = Mth.lerp(k, rightArm.xRot, -0.55f);
        rightArm.zRot = Mth.lerp(k, rightArm.zRot, 0.2f);
        rightForearm.xRot = Mth.lerp(k, rightForearm.xRot, -0.75f + Mth.sin(t * 9f) * 0.15f);
        rightForearm.zRot = Mth.lerp(k, rightForearm.zRot, 0f);
        rightHand.zRot = Mth.lerp(k, rightHand.zRot, -0.6f);
        rightFingers.xRot = Mth.lerp(k, rightFingers.xRot, 0.1f);
        head.xRot += Mth.sin(t * 12f) * 0.06f * k;
    }

    /** What a man does with his hands in each room. */
    private void work(HouseInfo.Room room, float k, float t) {
        switch (room) {
            case STUDY -> { // writing at the desk
                rightArm.xRot = Mth.lerp(k, rightArm.xRot, -0.7f);
                rightForearm.xRot = Mth.lerp(k, rightForearm.xRot, -0.9f + Mth.sin(t * 0.5f) * 0.06f);
                rightHand.yRot = Mth.lerp(k, rightHand.yRot, Mth.sin(t * 0.8f) * 0.25f); // the nib, moving
                leftArm.xRot = Mth.lerp(k, leftArm.xRot, -0.5f);
                leftForearm.xRot = Mth.lerp(k, leftForearm.xRot, -0.9f);
                head.xRot += 0.5f * k; // nose to the page
                body.xRot += 0.15f * k;
            }
            case LIBRARY -> { // both hands holding an open book
                for (var arm : new ModelPart[][]{{rightArm, rightForearm, rightHand}, {leftArm, leftForearm, leftHand}}) {
                    arm[0].xRot = Mth.lerp(k, arm[0].xRot, -0.45f);
                    arm[1].xRot = Mth.lerp(k, arm[1].xRot, -1.2f);
                }
                rightArm.yRot = Mth.lerp(k, rightArm.yRot, -0.3f);
                leftArm.yRot = Mth.lerp(k, leftArm.yRot, 0.3f);
                head.xRot += 0.4f * k;
                // a turn of the page now and then
                if (window(t, 140f, 0f, 10f, 3f) > 0) rightHand.yRot += 0.8f * window(t, 140f, 0f, 10f, 3f);
            }
            case THEATRE, CABINET -> { // leaning over the bench at work
                rightArm.xRot = Mth.lerp(k, rightArm.xRot, -0.85f);
                leftArm.xRot = Mth.lerp(k, leftArm.xRot, -0.75f);
                rightForearm.xRot = Mth.lerp(k, rightForearm.xRot, -0.7f + Mth.sin(t * 0.3f) * 0.12f);
                leftForearm.xRot = Mth.lerp(k, leftForearm.xRot, -0.6f);
                rightHand.zRot += Mth.sin(t * 0.25f) * 0.4f * k; // stirring
                head.xRot += 0.45f * k;
                body.xRot += 0.18f * k;
                head.yRot += window(t, 200f, 0f, 30f, 8f) * 0.8f; // a glance aside now and then
            }
            // Rooms without a pose of their own fall back to the clasped hands.
            default -> handsBehind(k);
        }
    }

    /** The right hand raised to wipe his brow. */
    private void wipeBrow(float k) {
        rightArm.xRot = Mth.lerp(k, rightArm.xRot, -2.2f);
        rightArm.zRot = Mth.lerp(k, rightArm.zRot, 0.35f);
        rightForearm.xRot = Mth.lerp(k, rightForearm.xRot, -1.6f);
        rightHand.xRot = Mth.lerp(k, rightHand.xRot, 0.2f);
        head.xRot += 0.15f * k;
        handsBehind(0f);
    }

    /** Both hands seize his head, bowed forward, with a slight swaying. */
    private void clutchHead(float k, float t) {
        for (var arm : new ModelPart[][]{{rightArm, rightForearm}, {leftArm, leftForearm}}) {
            arm[0].xRot = Mth.lerp(k, arm[0].xRot, -2.5f);
            arm[1].xRot = Mth.lerp(k, arm[1].xRot, -1.7f);
        }
        rightArm.zRot = Mth.lerp(k, rightArm.zRot, 0.55f);
        leftArm.zRot = Mth.lerp(k, leftArm.zRot, -0.55f);
        rightFingers.xRot = Mth.lerp(k, rightFingers.xRot, 1.2f);
        leftFingers.xRot = Mth.lerp(k, leftFingers.xRot, 1.2f);
        body.xRot += 0.25f * k;
        head.xRot += 0.35f * k + Mth.sin(t * 1.3f) * 0.05f * k;
        head.zRot += Mth.sin(t * 0.9f) * 0.12f * k;
    }

    /** Down on both knees, body bowed forward, the coat folding around him. */
    private void kneel(float k, float t) {
        for (ModelPart[] leg : new ModelPart[][]{{rightLeg, rightShin, rightFoot}, {leftLeg, leftShin, leftFoot}}) {
            leg[0].xRot = Mth.lerp(k, leg[0].xRot, -0.15f);
            leg[1].xRot = Mth.lerp(k, leg[1].xRot, 1.62f); // drawn tight up the thigh
            leg[2].xRot = Mth.lerp(k, leg[2].xRot, 0.9f);
        }
        body.xRot = Mth.lerp(k, body.xRot, 0.5f);
        head.xRot = Mth.lerp(k, head.xRot, 0.35f);
        rightArm.xRot = Mth.lerp(k, rightArm.xRot, -0.7f);
        leftArm.xRot = Mth.lerp(k, leftArm.xRot, -0.7f);
        rightForearm.xRot = Mth.lerp(k, rightForearm.xRot, -0.25f);
        leftForearm.xRot = Mth.lerp(k, leftForearm.xRot, -0.25f);
        tailRight.xRot += 0.6f * k;
        tailLeft.xRot += 0.6f * k;
        frontRight.xRot -= 1.1f * k;
        frontLeft.xRot -= 1.1f * k;
        skirtRight.xRot -= 0.8f * k;
        skirtLeft.xRot -= 0.8f * k;
        body.zRot += Mth.sin(t * 0.3f) * 0.03f * k;
    }

    // --- the drinking bout: the draught, his agony, and the collapse ---

    private void transformation(float t, float age) {
        // the little phial is in hand until it has been drunk
        phial.visible = t < 66f;

        // Full weight at t / LENGTH = 0.06, that is by tick 12.
        float up = curve(t / Transformation.LENGTH, 0, 0f, 0.06f, 1f); // arm comes up
        rightArm.xRot = Mth.lerp(up, rightArm.xRot, -1.25f);
        rightArm.zRot = Mth.lerp(up, rightArm.zRot, -0.25f);
        rightForearm.xRot = Mth.lerp(up, rightForearm.xRot, -1.0f);
        rightFingers.xRot = 1.2f;
        leftArm.xRot = Mth.lerp(up, leftArm.xRot, -0.8f);
        leftForearm.xRot = Mth.lerp(up, leftForearm.xRot, -1.1f);
        leftArm.zRot = 0.3f * up;
        head.xRot = Mth.lerp(up, head.xRot, -0.1f);
        // At full weight the head's share of the gaze yaw is cancelled; the neck keeps its own.
        head.yRot *= 1f - up; // gaze drawn back to the front

        // the draught taken
        float drink = curve(t, 40, 0f, 46, 1f, 56, 1f, 62, 0f);
        rightArm.xRot = Mth.lerp(drink, rightArm.xRot, -2.3f); // glass to lip
        rightArm.zRot = Mth.lerp(drink, rightArm.zRot, -0.45f);
        rightForearm.xRot = Mth.lerp(drink, rightForearm.xRot, -1.5f);
        head.xRot = Mth.lerp(drink, head.xRot, -0.6f); // chin tipped back
        jaw.xRot = Mth.lerp(drink, jaw.xRot, 0.15f);

        // the agony: the tremor grows after the draught
        float agony = curve(t, 60, 0f, 70, 1f);
        // Half strength at tick 62, growing to full by tick 162; at tick 112 the shake is 0.75 of
        // agony.
        float shake = agony * (0.5f + 0.5f * Math.min(1f, (t - Transformation.AGONY) / 100f));
        if (agony > 0f) {
            for (var arm : new ModelPart[][]{{rightArm, rightForearm}, {leftArm, leftForearm}}) {
                arm[0].xRot = Mth.lerp(agony, arm[0].xRot, -1.9f + Mth.sin(age * 1.7f) * 0.2f * shake);
                arm[1].xRot = Mth.lerp(agony, arm[1].xRot, -1.9f);
            }
            rightArm.zRot = Mth.lerp(agony, rightArm.zRot, 0.55f);
            leftArm.zRot = Mth.lerp(agony, leftArm.zRot, -0.55f);
            rightFingers.xRot = 1.5f;
            leftFingers.xRot = 1.5f;
            head.xRot = Mth.lerp(agony, head.xRot, -0.3f + Mth.sin(age * 2.3f) * 0.25f * shake);
            head.zRot += Mth.sin(age * 1.9f) * 0.3f * shake;
            body.xRot += 0.2f * agony + Mth.sin(age * 2.9f) * 0.08f * shake;
            body.zRot += Mth.cos(age * 2.1f) * 0.1f * shake;
            // Takes the larger opening, so the agony never closes the jaw below the tilt left by
            // the drink.
            jaw.xRot = Math.max(jaw.xRot, 0.35f * agony + Math.max(0f, Mth.sin(age * 1.1f)) * 0.2f);
            // the legs stagger
            float buckle = curve(t, 62, 0f, 82, 1f, 120, 1f, 126, 0f);
            // The stagger fades over ticks 120 to 126 while the collapse blends in over 114 to
            // 126.
            rightLeg.xRot += Mth.sin(age * 0.6f) * 0.3f * buckle;
            leftLeg.xRot -= Mth.sin(age * 0.6f) * 0.3f * buckle;
        }

        // collapse onto his knees, spasms swelling through the body
        float down = curve(t, 114, 0f, 126, 1f);
        if (down > 0f) {
            kneel(down, age);
            // Only 0.6 of the collapse weight, so the arms stay partway between the agony pose and
            // the kneeling one.
            rightArm.xRot = Mth.lerp(down * 0.6f, rightArm.xRot, -0.9f);
            leftArm.xRot = Mth.lerp(down * 0.6f, leftArm.xRot, -0.9f);
            float spasm = Transformation.swell(t);
            body.xRot += 0.2f * spasm;
            rightArm.zRot += 0.4f * spasm;
            leftArm.zRot -= 0.4f * spasm;
            rightFingers.xRot = 1.5f;
            leftFingers.xRot = 1.5f;
        }
    }
}
