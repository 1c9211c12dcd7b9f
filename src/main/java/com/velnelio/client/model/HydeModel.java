/*
 * Poses the HydeEntity model for one rendered frame by writing rotations and scales onto its named
 * parts. setupAnim builds the pose in layers: an idle hunched stance, a walking or galloping gait,
 * and the head turn toward the look direction. It then applies either the death pose or the pose
 * for the entity's current action, plus a hurt flinch. Clothing is set last from the final torso
 * pitch. Most action methods blend from the pose already built, so the call order in setupAnim
 * matters.
 */
package com.velnelio.client.model;

import com.velnelio.entity.HydeAction;
import com.velnelio.entity.HydeEntity;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class HydeModel extends PartsModel<HydeEntity> {

    /** Forward lean of the torso in the idle stance. */
    public static final float HUNCH = 0.42f;

    /**
     * hips is pitched only by death in this class; clothes reads it so the flaps and braces
     * counter the fall.
     */
    public final ModelPart hips   = part("hips");
    public final ModelPart body   = part("body");
    public final ModelPart head   = part("head");
    public final ModelPart jaw    = part("jaw");
    public final ModelPart rightArm      = part("right_arm");
    public final ModelPart leftArm       = part("left_arm");
    public final ModelPart rightForearm  = part("right_forearm");
    public final ModelPart leftForearm   = part("left_forearm");
    public final ModelPart rightHand     = part("right_hand");
    public final ModelPart leftHand      = part("left_hand");
    public final ModelPart rightFingers  = part("right_fingers");
    public final ModelPart leftFingers   = part("left_fingers");
    public final ModelPart rightLeg      = part("right_leg");
    public final ModelPart leftLeg       = part("left_leg");
    public final ModelPart rightShin     = part("right_shin");
    public final ModelPart leftShin      = part("left_shin");
    public final ModelPart rightFoot     = part("right_foot");
    public final ModelPart leftFoot      = part("left_foot");
    public final ModelPart vestFlap      = part("vest_flap");
    public final ModelPart cravatEnd     = part("cravat_end");
    public final ModelPart braceRight    = part("brace_right");
    public final ModelPart braceLeft     = part("brace_left");

    public HydeModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(HydeEntity e, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        reset();
        // ageInTicks is tickCount plus the fraction of the current tick already rendered, so
        // partial is that fraction; it smooths action, death and hurt progress between ticks.
        float partial = ageInTicks - e.tickCount;
        final HydeAction a = e.action();
        float t = e.actionTime(partial);
        // Scales walk speed into a stride strength capped at 1: a limbSwingAmount of 0.5 gives
        // 0.8, and 0.7 gives 1.12, which is capped to 1.
        float amt = Math.min(1f, limbSwingAmount * 1.6f);
        // A charge always runs at full stride, and gait switches to its gallop only for this
        // action.
        if (a == HydeAction.CHARGE) {
            amt = 1f;
        }

        // Stance runs first because later steps read what it sets, such as arm pitch being derived
        // from body.xRot, or add offsets on top of it.
        stance(ageInTicks, e.phase());
        gait(limbSwing, amt, ageInTicks, a == HydeAction.CHARGE);
        look(netHeadYaw, headPitch);

        // Dying replaces the action pose and the hurt flinch. Progress is capped at 1, so the
        // final pose holds once deathTime plus partial reaches DEATH_TICKS.
        if (e.deathTime > 0) {
            death(Math.min(1f, (e.deathTime + partial) / HydeEntity.DEATH_TICKS), ageInTicks);
        } else {
            // STUNNED and RAGE receive raw tick time; the other actions get time divided by the
            // action length, a 0..1 fraction. The hit tick is divided the same way after a float
            // cast, so the ratio stays fractional.
            switch (a) {
                case HAYMAKER           -> haymaker(t / a.length, (float) a.hit / a.length, true);
                case HAYMAKER_BACKHAND  -> haymaker(t / a.length, (float) a.hit / a.length, false);
                case SEIZE              -> seize(t / a.length);
                case SLAM               -> slam(t / a.length);
                case CHARGE_WINDUP      -> windup(t / a.length, ageInTicks);
                case ROAR               -> roar(t / a.length, (float) a.hit / a.length, ageInTicks);
                case THROW              -> hurl(t / a.length);
                case STUNNED            -> stunned(t, ageInTicks);
                case RELAPSE            -> relapse(t / a.length, ageInTicks);
                case RAGE               -> rage(t, a.hit, ageInTicks);
                case EMERGE             -> emerge(t / a.length, ageInTicks);
                default                 -> { }
            }

            // Actions flagged invulnerable get no flinch. The Math.max guard keeps a zero
            // hurtDuration from dividing by zero. Progress runs from 0 when hurtTime equals
            // hurtDuration up to 1; hurtTime 5 of 10 with partial 0 gives 0.5.
            if (e.hurtTime > 0 && !a.invulnerable) {
                float f = curve(1f - (e.hurtTime - partial) / Math.max(1, e.hurtDuration),
                        0.0f, 0.0f, 0.15f, 1.0f, 1.0f, 0.0f);
                head.xRot -= 0.25f * f;
                body.xRot -= 0.12f * f;
                jaw.xRot += 0.3f * f;
            }
        }
        // Clothing comes after every pose step because it reads the final hips and body pitch.
        clothes(ageInTicks, amt);
        ground(ALL);
    }

    /* ── Posture ──────────────────────────────────────────────────── */

    private void stance(float age, int phase) {
        // Breathing speeds up with phase: phase 0 gives a rate of 0.09 and phase 2 gives 0.13.
        float breathe = Mth.sin(age * (0.09f + 0.02f * phase));
        body.xRot = HUNCH + breathe * 0.02f;
        body.xScale = 1f + breathe * 0.012f;
        body.zScale = 1f + breathe * 0.015f;
        head.xRot = -0.357f;
        // Only the positive half of the breath opens the jaw further; the negative half leaves it
        // at 0.08.
        jaw.xRot = 0.08f + Math.max(0, breathe) * 0.1f;
        // Each arm cancels the torso lean so it hangs near vertical: with HUNCH 0.42 and breathe
        // 0, the arm pitch is -0.34.
        for (ModelPart arm : new ModelPart[]{rightArm, leftArm}) {
            arm.xRot = -body.xRot + 0.08f;
        }
        rightArm.zRot = 0.14f;
        leftArm.zRot = -0.14f;
        rightForearm.xRot = -0.15f;
        leftForearm.xRot = -0.15f;
        rightFingers.xRot = 0.5f + Mth.sin(age * 0.17f) * 0.15f;
        leftFingers.xRot = 0.5f + Mth.cos(age * 0.13f) * 0.15f;
        rightLeg.zRot = 0.1f;
        leftLeg.zRot = -0.1f;
        rightLeg.xRot = -0.18f;
        leftLeg.xRot = -0.18f;
        rightShin.xRot = 0.3f;
        leftShin.xRot = 0.3f;
        rightShin.zRot = -0.1f;
        leftShin.zRot = 0.1f;
        // This must follow the leg pitches, because flatFeet derives the foot angle from them.
        flatFeet();
    }

    /** Keeps the feet parallel to the floor no matter how the leg poses. */
    private void flatFeet() {
        // Each foot is set to the negated sum of hips, thigh and shin pitch. With hips at 0, the
        // stance thigh of -0.18 and shin of 0.3 give a foot pitch of -0.12.
        rightFoot.xRot = -(hips.xRot + rightLeg.xRot + rightShin.xRot);
        leftFoot.xRot = -(hips.xRot + leftLeg.xRot + leftShin.xRot);
    }

    private void gait(float limbSwing, float amt, float age, boolean gallop) {
        // Standing still (amt 0 or below) leaves the stance legs and arms untouched.
        if (amt <= 0f) {
            return;
        }
        // A gallop advances the cycle 1.5 times faster per unit of limb swing than a walk.
        float phase = limbSwing * (gallop ? 0.75f : 0.5f);
        float s = Mth.sin(phase);
        float c = Mth.cos(phase);
        for (int i = 0; i < 2; i++) {
            ModelPart thigh = i == 0 ? rightLeg : leftLeg;
            ModelPart shin = i == 0 ? rightShin : leftShin;
            // The left leg runs half a cycle behind the right, so the legs alternate.
            float p = i == 0 ? phase : phase + (float) Math.PI;
            // Lift is zero during the back half of each leg's cycle. At p = π/2, lift is 1, so the
            // thigh gets -0.15·amt and the shin bends by 0.8·amt.
            float lift = Math.max(0f, Mth.sin(p));
            thigh.xRot += 0.5f * Mth.cos(p) * amt - 0.15f * lift * amt;
            shin.xRot += 0.8f * lift * lift * amt;
        }
        flatFeet();
        body.zRot += c * 0.12f * amt;
        body.yRot += s * 0.15f * amt;
        hips.zRot -= c * 0.05f * amt;
        head.zRot -= c * 0.1f * amt;
        // Gallop arms are assigned outright rather than scaled by amt, and they reach forward and
        // back in opposition. amt is always 1 here, because only CHARGE gallops.
        if (gallop) {
            body.xRot += 0.35f;
            head.xRot -= 0.25f;
            rightArm.xRot = -body.xRot - 0.9f - Mth.cos(phase) * 0.9f;
            leftArm.xRot = -body.xRot - 0.9f + Mth.cos(phase) * 0.9f;
            rightForearm.xRot = -0.3f;
            leftForearm.xRot = -0.3f;
            rightFingers.xRot = 1.4f;
            leftFingers.xRot = 1.4f;
            jaw.xRot = 0.4f;
        } else {
            // When walking, the arms swing opposite each other, and each forearm bends only on its
            // own half of the sine.
            rightArm.xRot += c * 0.5f * amt;
            leftArm.xRot -= c * 0.5f * amt;
            rightArm.yRot = s * 0.2f * amt;
            leftArm.yRot = s * 0.2f * amt;
            rightForearm.xRot -= Math.max(0f, s) * 0.3f * amt;
            leftForearm.xRot -= Math.max(0f, -s) * 0.3f * amt;
        }
    }

    private void look(float netHeadYaw, float headPitch) {
        // Yaw is wrapped to -180..180 before clamping, so values near ±360 don't jump to a limit.
        // 50° gives 0.873 rad, scaled to 0.698.
        netHeadYaw = Mth.clamp(Mth.wrapDegrees(netHeadYaw), -50f, 50f);
        head.yRot += netHeadYaw * Mth.DEG_TO_RAD * 0.8f;
        // Pitch is not clamped and is scaled by 0.6, so a 30° pitch adds about 0.314 rad.
        head.xRot += headPitch * Mth.DEG_TO_RAD * 0.6f;
    }

    /* ── Attacks ──────────────────────────────────────────────────── */

    private void haymaker(float t, float hit, boolean right) {
        ModelPart arm = right ? rightArm : leftArm;
        ModelPart fore = right ? rightForearm : leftForearm;
        ModelPart fingers = right ? rightFingers : leftFingers;
        // side mirrors every roll and yaw term, so one method drives both the right haymaker and
        // the backhand.
        float side = right ? 1f : -1f;
        // draw (back) then uncurl (forward through the strike)
        float draw = curve(t, 0, 0, hit * 0.85f, 1, hit, 1, hit + 0.1f, 0);
        float sweep = curve(t, 0, 0, hit * 0.85f, 0, hit + 0.08f, 1, 0.85f, 0.6f, 1, 0);
        // The arm pitch is set relative to the torso pitch, so draw and sweep add to an arm that
        // stays level with the world.
        arm.xRot = -body.xRot + Mth.lerp(draw, 0f, -1.8f) + Mth.lerp(sweep, 0f, -1.3f);
        arm.zRot = side * (0.14f + 0.9f * draw - 0.7f * sweep);
        arm.yRot = side * (0.6f * draw - 0.9f * sweep);
        fore.xRot = -0.15f - 1.2f * draw - 0.2f * sweep;
        fingers.xRot = 1.5f;
        body.yRot += side * (0.55f * draw - 0.7f * sweep);
        body.xRot += -0.15f * draw + 0.2f * sweep;
        head.yRot -= side * 0.3f * draw;
        // Math.max keeps the jaw at least as open as breathing or the gait already left it.
        jaw.xRot = Math.max(jaw.xRot, 0.5f * sweep + 0.2f * draw);
        // lean into the blow
        ModelPart lead = right ? leftLeg : rightLeg;
        lead.xRot -= 0.45f * sweep;
        flatFeet();
    }

    private void seize(float t) {
        float reach = curve(t, 0, 0, 0.20f, 1, 0.28f, 1);
        float lift = curve(t, 0, 0, 0.25f, 0, 0.40f, 1, 0.72f, 1, 0.80f, 0);
        float hurl = curve(t, 0, 0, 0.70f, 0, 0.78f, 1, 1, 0);
        for (ModelPart[] a : new ModelPart[][]{
                {rightArm, rightForearm, rightFingers},
                {leftArm, leftForearm, leftFingers}}) {
            // The hurl term swings the arms back down by 1.2 after the reach and lift raised them.
            a[0].xRot = -body.xRot + Mth.lerp(reach, 0f, -1.5f) - 0.9f * lift + 1.2f * hurl;
            a[1].xRot = -0.15f - 0.4f * lift;
            a[2].xRot = Mth.lerp(reach, 0.3f, 1.6f);
        }
        rightArm.zRot = 0.14f - 0.25f * reach;
        leftArm.zRot = -0.14f + 0.25f * reach;
        body.xRot += 0.2f * reach - 0.45f * lift + 0.3f * hurl;
        head.xRot += 0.3f * lift;
        jaw.xRot = Math.max(jaw.xRot, 0.3f * reach + 0.3f * hurl);
        // Only the right leg steps forward into the grab.
        rightLeg.xRot -= 0.4f * reach;
        flatFeet();
    }

    private void slam(float t) {
        float rear = curve(t, 0, 0, 0.38f, 1, 0.43f, 1, 0.47f, 0);
        float down = curve(t, 0, 0, 0.38f, 0, 0.43f, 1, 0.75f, 1, 1.00f, 0);
        float crouch = curve(t, 0, 0, 0.42f, 0, 0.46f, 1, 0.80f, 0.7f, 1, 0);
        // The lerp pulls the current lean toward -0.15, so the torso rears upright, and then the
        // slam adds its forward drop.
        body.xRot = Mth.lerp(rear, body.xRot, -0.15f) + 0.55f * down;
        head.xRot += 0.3f * rear - 0.3f * down;
        for (ModelPart[] a : new ModelPart[][]{
                {rightArm, rightForearm, rightFingers},
                {leftArm, leftForearm, leftFingers}}) {
            a[0].xRot = -body.xRot + Mth.lerp(rear, 0f, -2.9f) + Mth.lerp(down, 0f, -1.2f);
            a[1].xRot = -0.15f - 0.7f * rear;
            a[2].xRot = 1.6f;
        }
        rightArm.zRot = 0.14f + 0.2f * rear;
        leftArm.zRot = -0.14f - 0.2f * rear;
        jaw.xRot = Math.max(jaw.xRot, 0.6f * rear + 0.3f * down);
        for (ModelPart[] leg : new ModelPart[][]{{rightLeg, rightShin}, {leftLeg, leftShin}}) {
            leg[0].xRot += 0.3f * rear - 0.7f * crouch;
            leg[1].xRot += -0.25f * rear + 1.1f * crouch;
        }
        flatFeet();
        // After the feet are levelled, the rear term tips them a further 0.3 so the heels rise as
        // he rears.
        rightFoot.xRot += 0.3f * rear;
        leftFoot.xRot += 0.3f * rear;
    }

    private void windup(float t, float age) {
        float k = curve(t, 0, 0, 0.25f, 1);
        body.xRot += 0.3f * k;
        head.xRot -= 0.15f * k;
        jaw.xRot = Math.max(jaw.xRot, 0.55f * k);
        // rapid paw at the ground
        float paw = Mth.sin(t * (float) Math.PI * 4f);
        rightArm.xRot = -body.xRot - 0.7f * k + paw * 0.35f * k;
        rightForearm.xRot = -0.4f;
        // Only the right arm paws; the left arm holds steady, scaled by k.
        leftArm.xRot = -body.xRot - 0.6f * k;
        rightFingers.xRot = 1.5f;
        leftFingers.xRot = 1.5f;
        for (ModelPart[] leg : new ModelPart[][]{{rightLeg, rightShin}, {leftLeg, leftShin}}) {
            leg[0].xRot -= 0.4f * k;
            leg[1].xRot += 0.6f * k;
        }
        rightLeg.xRot -= 0.2f * k;
        flatFeet();
        body.zRot += Mth.sin(age * 1.3f) * 0.03f * k;
    }

    private void roar(float t, float hit, float age) {
        // Also reused by rage and emerge, which pass hit 0.5 and their own time value.
        float k = curve(t, 0, 0, hit, 1, 0.75f, 1, 1.0f, 0);
        body.xRot -= 0.45f * k;
        head.xRot -= 0.5f * k;
        jaw.xRot = Math.max(jaw.xRot, 0.8f * k);
        // defiant arms down and out
        rightArm.zRot = Mth.lerp(k, rightArm.zRot, 0.75f);
        leftArm.zRot = Mth.lerp(k, leftArm.zRot, -0.75f);
        rightArm.xRot = Mth.lerp(k, rightArm.xRot, -body.xRot + 0.5f);
        leftArm.xRot = Mth.lerp(k, leftArm.xRot, -body.xRot + 0.5f);
        // Forearms are assigned directly, not blended, so they start from 0 when k is 0.
        rightForearm.xRot = -1.1f * k;
        leftForearm.xRot = -1.1f * k;
        rightFingers.xRot = 1.4f;
        leftFingers.xRot = 1.4f;
        float shake = Mth.sin(age * 2.7f) * 0.03f * k;
        body.zRot += shake;
        head.zRot -= shake * 1.5f;
        // knees bend
        rightLeg.xRot -= 0.25f * k;
        leftLeg.xRot -= 0.25f * k;
        rightShin.xRot += 0.4f * k;
        leftShin.xRot += 0.4f * k;
    }

    private void hurl(float t) {
        float stoop = curve(t, 0, 0, 0.20f, 1, 0.32f, 0);
        float over = curve(t, 0, 0, 0.22f, 0, 0.50f, 1, 0.58f, 1, 0.66f, 0);
        float throwK = curve(t, 0, 0, 0.55f, 0, 0.62f, 1, 1.0f, 0);
        body.xRot += 0.45f * stoop - 0.5f * over + 0.35f * throwK;
        for (ModelPart[] a : new ModelPart[][]{
                {rightArm, rightForearm, rightFingers},
                {leftArm, leftForearm, leftFingers}}) {
            // arms up over the head
            a[0].xRot = -body.xRot - 0.4f * stoop - 2.8f * over - 1.4f * throwK;
            a[1].xRot = -0.2f - 0.6f * over;
            a[2].xRot = 1.4f;
        }
        rightArm.zRot = 0.14f - 0.3f * over;
        leftArm.zRot = -0.14f + 0.3f * over;
        jaw.xRot = Math.max(jaw.xRot, 0.5f * throwK);
        for (ModelPart[] leg : new ModelPart[][]{{rightLeg, rightShin}, {leftLeg, leftShin}}) {
            leg[0].xRot -= 0.5f * stoop;
            leg[1].xRot += 0.8f * stoop;
        }
        flatFeet();
    }

    /* ── Vulnerable states ────────────────────────────────────────── */

    private void stunned(float t, float age) {
        // This fades in over the first 6 ticks and out over the last 8. At t = 3 the first factor
        // is 0.5, which is then multiplied by the fade-out factor.
        float k = Math.min(1f, t / 6f) * Math.min(1f, (HydeAction.STUNNED.length - t) / 8f);
        head.xRot += 0.3f * k + Mth.sin(age * 0.4f) * 0.15f * k;
        head.zRot += Mth.sin(age * 0.33f) * 0.35f * k;
        body.zRot += Mth.sin(age * 0.25f) * 0.12f * k;
        body.xRot += 0.15f * k;
        rightArm.zRot += 0.15f * k;
        leftArm.zRot -= 0.15f * k;
        rightFingers.xRot = 0.2f;
        leftFingers.xRot = 0.2f;
        jaw.xRot = Math.max(jaw.xRot, 0.35f * k);
        // legs buckle and waver
        rightLeg.xRot += Mth.sin(age * 0.25f) * 0.25f * k;
        leftLeg.xRot -= Mth.sin(age * 0.25f) * 0.25f * k;
        flatFeet();
    }

    private void relapse(float t, float age) {
        float k = curve(t, 0, 0, 0.12f, 1, 0.85f, 1, 1.0f, 0);
        for (ModelPart[] a : new ModelPart[][]{
                {rightArm, rightForearm, rightFingers},
                {leftArm, leftForearm, leftFingers}}) {
            // Arms and forearms blend from the current pose toward raised, bent targets as k
            // rises.
            a[0].xRot = Mth.lerp(k, a[0].xRot, -body.xRot - 2.3f);
            a[1].xRot = Mth.lerp(k, a[1].xRot, -1.9f);
            a[2].xRot = 1.0f;
        }
        rightArm.zRot = Mth.lerp(k, rightArm.zRot, 0.7f);
        leftArm.zRot = Mth.lerp(k, leftArm.zRot, -0.7f);
        body.xRot += 0.35f * k + Mth.sin(age * 0.5f) * 0.12f * k;
        head.xRot += 0.4f * k;
        head.zRot += Mth.sin(age * 0.7f) * 0.25f * k;
        for (ModelPart[] leg : new ModelPart[][]{{rightLeg, rightShin}, {leftLeg, leftShin}}) {
            leg[0].xRot -= 0.35f * k;
            leg[1].xRot += 0.5f * k;
        }
        flatFeet();
    }

    private void rage(float t, int hit, float age) {
        // Arms beat alternately until the hit, then blend into a roar.
        float beat = t < hit ? Math.abs(Mth.sin(t * 0.7f)) : 0f;
        float r = curve(t, 0, 0, hit - 4, 0, hit, 1,
                hit + 14, 1, HydeAction.RAGE.length, 0);
        // The beating arm switches every 4.5 ticks: t from 0 up to 4.49 selects the right arm, and
        // 4.5 up to 8.99 selects the left.
        boolean right = ((int) (t / 4.5f)) % 2 == 0;
        rightArm.xRot = -body.xRot - 1.2f * (1 - r);
        leftArm.xRot = -body.xRot - 1.2f * (1 - r);
        rightForearm.xRot = -1.9f * (1 - r);
        leftForearm.xRot = -1.9f * (1 - r);
        // Only the selected arm rolls by the beat; the other stays at its ±0.14 base. The (1 - r)
        // factor fades the beating out as the roar takes over.
        rightArm.zRot = (right ? -0.5f * beat : 0f) * (1 - r) + 0.14f;
        leftArm.zRot = (right ? 0f : 0.5f * beat) * (1 - r) - 0.14f;
        rightFingers.xRot = 1.6f;
        leftFingers.xRot = 1.6f;
        // r drives roar's rise up to its hit at 0.5, so the roar is full while r holds at 1. The
        // body lean is added after, because roar would lean it back.
        roar(r * 0.5f, 0.5f, age);
        body.xRot -= 0.2f * (1 - r);
    }

    private void emerge(float t, float age) {
        // Starts in a shuddering crouch, straightens up, then roars.
        float crouch = curve(t, 0, 1, 0.35f, 1, 0.6f, 0);
        // up is the complement of crouch, so the two blend weights always sum to 1.
        float up = 1f - crouch;
        body.xRot += 0.6f * crouch;
        head.xRot += 0.4f * crouch;
        for (ModelPart[] leg : new ModelPart[][]{{rightLeg, rightShin}, {leftLeg, leftShin}}) {
            leg[0].xRot -= 1.2f * crouch;
            leg[1].xRot += 1.9f * crouch;
        }
        flatFeet();
        // The arms cancel the extra crouch lean and hang forward by 0.6·crouch.
        rightArm.xRot = -body.xRot - 0.6f * crouch;
        leftArm.xRot = -body.xRot - 0.6f * crouch;
        // The shudder weight swings between 0 and crouch, so the trembling dies away as he
        // straightens.
        float shudder = crouch * (0.5f + 0.5f * Mth.sin(age * 3.1f));
        body.zRot += Mth.sin(age * 2.7f) * 0.08f * shudder;
        head.zRot += Mth.cos(age * 2.3f) * 0.15f * shudder;
        float roarK = curve(t, 0, 0, 0.55f, 0, 0.62f, 1, 0.9f, 1, 1f, 0);
        // roar is called only while roarK is positive. A roarK of 1 gives roar a time of 0.751.
        if (roarK > 0f) {
            roar(roarK * 0.75f + 0.001f, 0.5f, age);
        }
        // paws spread as he stands
        rightFingers.xRot = 1.3f * up + 0.4f;
        leftFingers.xRot = 1.3f * up + 0.4f;
    }

    private void death(float t, float age) {
        // Stagger, sink to the knees, then topple over.
        float stagger = curve(t, 0, 0, 0.10f, 1, 0.30f, 0);
        float kneel = curve(t, 0.15f, 0, 0.45f, 1);
        float fall = curve(t, 0.55f, 0, 0.90f, 1);
        body.zRot += Mth.sin(age * 0.5f) * 0.2f * stagger;
        head.xRot += 0.4f * kneel;
        for (ModelPart[] leg : new ModelPart[][]{
                {rightLeg, rightShin, rightFoot}, {leftLeg, leftShin, leftFoot}}) {
            // Legs blend from their current pose into a kneel. The shin bend is multiplied by (1 -
            // fall), so it straightens out as he topples.
            leg[0].xRot = Mth.lerp(kneel, leg[0].xRot, -0.2f) + 0.4f * fall;
            leg[1].xRot = Mth.lerp(kneel, leg[1].xRot, 1.7f) * (1 - fall);
            leg[2].xRot = Mth.lerp(kneel, leg[2].xRot, 0.9f);
        }
        // Pitching the hips tips the whole upper body forward with the fall; clothes counters this
        // through bodyPitch.
        hips.xRot = 1.35f * fall;
        body.xRot = Mth.lerp(kneel, body.xRot, 0.9f) - 0.6f * fall;
        float hands = curve(t, 0.35f, 0, 0.55f, 1);
        // Both arms blend toward hanging from the torso. During the fall the right arm swings 1.8
        // further while the left swings only 0.3, so the collapse is lopsided.
        rightArm.xRot = Mth.lerp(hands, rightArm.xRot, -body.xRot - 0.2f) - 1.8f * fall;
        leftArm.xRot = Mth.lerp(hands, leftArm.xRot, -body.xRot - 0.2f) - 0.3f * fall;
        rightArm.zRot = 0.2f + 0.4f * fall;
        leftArm.zRot = -0.3f - 0.6f * fall;
        jaw.xRot = 0.3f + 0.2f * kneel;
        head.yRot = 0.9f * fall;
        head.xRot -= 0.6f * fall;
    }

    /* ── Clothing ─────────────────────────────────────────────────── */

    private void clothes(float age, float amt) {
        // The combined hip and torso pitch is what the hanging pieces must counter to stay near
        // vertical.
        float bodyPitch = hips.xRot + body.xRot;
        vestFlap.xRot = -bodyPitch * 0.8f + Mth.sin(age * 0.2f) * 0.05f + amt * 0.2f;
        // Sway amplitude grows with stride: the factor 0.3 + amt gives 0.3 at rest and 1.3 at full
        // stride.
        vestFlap.yRot = 0.35f + Mth.sin(age * 0.17f) * 0.1f * (0.3f + amt);
        cravatEnd.xRot = -bodyPitch + Mth.sin(age * 0.25f) * 0.1f + amt * 0.3f;
        // The braces counter only the hip pitch, unlike the vest and cravat, which counter the
        // combined pitch.
        braceRight.xRot = -hips.xRot + 0.05f + Mth.sin(age * 0.3f + 1f) * 0.12f * (0.3f + amt);
        braceLeft.xRot = -hips.xRot + 0.05f + Mth.sin(age * 0.27f) * 0.12f * (0.3f + amt);
    }
}
