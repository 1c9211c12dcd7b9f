/*
 * Builds the baked-model geometry for two humanoid entities, a slimmer figure on a 112-pixel
 * texture and a bulkier one on a 176-pixel texture, as LayerDefinitions that a renderer can
 * register and bake. Each factory creates a fresh MeshDefinition, attaches parts with
 * addOrReplaceChild in parent-before-child order, and finishes with LayerDefinition.create using
 * that model's texture size. Every part is placed with PartPose.offset alone, so all rotations
 * start at zero and any pose comes from whatever animates the baked parts. The two methods share
 * no state, so each call returns an independent definition.
 */
package com.velnelio.client.model;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layer definitions for the Dr. Jekyll and Mr. Hyde entity models.
 *
 * <p>Both models hang every part off a root {@code hips} part: the legs and lower garment
 * pieces are children of {@code hips}, and the torso ({@code body}) carries the head and arms.
 * Each limb is a chain of nested parts (leg -> shin -> foot, arm -> forearm -> hand -> fingers),
 * with each child's offset relative to its parent's pivot.</p>
 */
public final class JHLayers {

    /**
     * Private so the class stays a holder of static factories and is never instantiated.
     */
    private JHLayers() {
    }

    /** Dr. Jekyll — 112×112 texture. */
    public static LayerDefinition drJekyll() {
        // A new mesh per call keeps this layer's parts separate from those of any other call or
        // model.
        MeshDefinition mesh = new MeshDefinition();
        // Parts go under the mesh root, and a child can only be added through a PartDefinition its
        // parent's addOrReplaceChild has already returned, which fixes the build order.
        PartDefinition root = mesh.getRoot();

        // Root spine: every other part is a descendant of the hips.
        PartDefinition hips = root.addOrReplaceChild("hips",
                CubeListBuilder.create()
                        .texOffs(36, 29).addBox(-3.9f, -2.5f, -2.1f, 7.8f, 3.6f, 4.2f), // cube0
                PartPose.offset(0.00f, 7.50f, 0.00f)
        );

        // Right leg: leg -> shin -> foot.
        PartDefinition rightLeg = hips.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 17).addBox(-1.85f, -0.5f, -1.95f, 3.7f, 7.5f, 3.9f), // cube0
                PartPose.offset(-1.95f, 0.5f, 0.00f)
        );
        // The shin pivot sits 7.0 below the leg pivot, exactly where the leg box ends, and its box
        // starts at -0.2, so the two overlap slightly and no gap opens when the knee bends.
        // Absolute pivot: hips 7.5 + leg 0.5 + 7.0 = 15.0.
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin",
                CubeListBuilder.create()
                        .texOffs(77, 17).addBox(-1.65f, -0.2f, -1.75f, 3.3f, 7.0f, 3.5f) // cube0
                        .texOffs(27, 47).addBox(-1.8f, 5.0f, -1.9f, 3.6f, 1.8f, 3.8f), // cube1
                PartPose.offset(0.00f, 7.0f, 0.00f)
        );
        // Foot pivot ends at 15.0 + 7.0 = 22.0, and cube1 reaches 1.6 + 0.4 = 2.0 below it, so the
        // sole bottom lands at y = 24.0. Changing any offset in the hips-leg-shin-foot chain moves
        // the whole foot off that line.
        rightShin.addOrReplaceChild("right_foot",
                CubeListBuilder.create()
                        .texOffs(0, 39).addBox(-1.7f, -0.3f, -3.9f, 3.4f, 1.9f, 5.4f) // cube0
                        .texOffs(86, 39).addBox(-1.8f, 1.6f, -4.1f, 3.6f, 0.4f, 5.7f), // cube1
                PartPose.offset(0.00f, 7.0f, 0.00f)
        );

        // Left leg: mirror of the right leg along x.
        PartDefinition leftLeg = hips.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(16, 17).addBox(-1.85f, -0.5f, -1.95f, 3.7f, 7.5f, 3.9f), // cube0
                PartPose.offset(1.95f, 0.5f, 0.00f)
        );
        // Same geometry as the right shin with its own texOffs, so each side gets its own texture
        // region.
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin",
                CubeListBuilder.create()
                        .texOffs(91, 17).addBox(-1.65f, -0.2f, -1.75f, 3.3f, 7.0f, 3.5f) // cube0
                        .texOffs(42, 47).addBox(-1.8f, 5.0f, -1.9f, 3.6f, 1.8f, 3.8f), // cube1
                PartPose.offset(0.00f, 7.0f, 0.00f)
        );
        // The boxes run from z -3.9 to 1.5, so the foot extends mostly toward -z, the same way as
        // the right foot. The mirroring is only in the leg pivot's x.
        leftShin.addOrReplaceChild("left_foot",
                CubeListBuilder.create()
                        .texOffs(18, 39).addBox(-1.7f, -0.3f, -3.9f, 3.4f, 1.9f, 5.4f) // cube0
                        .texOffs(0, 47).addBox(-1.8f, 1.6f, -4.1f, 3.6f, 0.4f, 5.7f), // cube1
                PartPose.offset(0.00f, 7.0f, 0.00f)
        );

        // Single-cube garment panels hanging from the hips.
        hips.addOrReplaceChild("tail_right",
                CubeListBuilder.create().texOffs(55, 17).addBox(-2.3f, 0.00f, -0.35f, 4.6f, 9.6f, 0.7f), // cube0
                PartPose.offset(-2.30f, -2.50f, 2.35f)
        );

        // The pivot sits at the panel's top edge, level with the top of the hips box at -2.5, and
        // the box hangs 9.2 downward from it. A rotation about x or z therefore swings the lower
        // end like a hinge. At x -4.45 the panel spans -4.75 to -4.15, just outside the hips side
        // at -3.9.
        hips.addOrReplaceChild("skirt_right",
                CubeListBuilder.create().texOffs(47, 0).addBox(-0.30f, 0.00f, -2.30f, 0.6f, 9.2f, 4.6f), // cube0
                PartPose.offset(-4.45f, -2.50f, -0.05f)
        );

        // The panel's z range is -2.75 to -2.25, just in front of the hips' front face at -2.1, so
        // it does not clip into the hips box.
        hips.addOrReplaceChild("front_right",
                CubeListBuilder.create().texOffs(26, 29).addBox(-1.00f, 0.00f, -0.25f, 2.0f, 8.8f, 0.5f), // cube0
                PartPose.offset(-3.75f, -2.50f, -2.50f)
        );

        // Mirrors tail_right in x. At z 2.35 the panel spans 2.0 to 2.7, starting just inside the
        // hips' back face at 2.1.
        hips.addOrReplaceChild("tail_left",
                CubeListBuilder.create().texOffs(66, 17).addBox(-2.3f, 0.00f, -0.35f, 4.6f, 9.6f, 0.7f), // cube0
                PartPose.offset(2.30f, -2.50f, 2.35f)
        );

        // Mirrors skirt_right in x, with its own texture offset.
        hips.addOrReplaceChild("skirt_left",
                CubeListBuilder.create().texOffs(58, 0).addBox(-0.30f, 0.00f, -2.30f, 0.6f, 9.2f, 4.6f), // cube0
                PartPose.offset(4.45f, -2.50f, -0.05f)
        );

        // Mirrors front_right in x. Its net starts at u 31, five pixels from front_right's, which
        // sits at the edge of a 2.0-wide, 0.5-deep box net.
        hips.addOrReplaceChild("front_left",
                CubeListBuilder.create().texOffs(31, 29).addBox(-1.00f, 0.00f, -0.25f, 2.0f, 8.8f, 0.5f), // cube0
                PartPose.offset(3.75f, -2.50f, -2.50f)
        );

        // Torso; carries the neck/head and both arms.
        PartDefinition body = hips.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-4.00f, -11.50f, -2.20f, 8.0f, 11.5f, 4.4f) // cube0
                        .texOffs(69, 0).addBox(-4.60f, -11.80f, 2.00f, 9.2f, 11.8f, 0.7f) // cube1
                        .texOffs(25, 0).addBox(-4.75f, -11.80f, -2.45f, 0.6f, 11.8f, 4.6f) // cube2
                        .texOffs(36, 0).addBox(4.15f, -11.80f, -2.45f, 0.6f, 11.8f, 4.6f) // cube3
                        .texOffs(89, 0).addBox(-4.75f, -11.80f, -2.75f, 2.0f, 11.8f, 0.5f) // cube4
                        .texOffs(94, 0).addBox(2.75f, -11.80f, -2.75f, 2.0f, 11.8f, 0.5f) // cube5
                        .texOffs(19, 47).addBox(-3.00f, -11.80f, -2.95f, 1.4f, 5.6f, 0.3f) // cube6
                        .texOffs(23, 47).addBox(1.60f, -11.80f, -2.95f, 1.4f, 5.6f, 0.3f) // cube7
                        .texOffs(36, 39).addBox(-5.00f, -12.40f, -2.60f, 10.0f, 0.8f, 5.2f) // cube8
                        .texOffs(31, 54).addBox(-2.90f, -13.20f, 1.15f, 5.8f, 1.6f, 1.1f) // cube9
                        .texOffs(109, 54).addBox(0.90f, -4.00f, -2.40f, 0.6f, 0.9f, 0.25f), // cube10
                PartPose.offset(0.00f, -2.50f, 0.00f)
        );

        // The neck pivot is the top of the torso box (-11.5). In absolute terms that is hips 7.5 +
        // body -2.5 - 11.5 = -6.5, so turning the neck turns the head and jaw with it.
        PartDefinition neck = body.addOrReplaceChild("neck",
                CubeListBuilder.create()
                        .texOffs(71, 47).addBox(-1.30f, -1.90f, -1.30f, 2.6f, 2.2f, 2.6f) // cube0
                        .texOffs(57, 47).addBox(-1.65f, -1.50f, -1.65f, 3.3f, 1.5f, 3.3f) // cube1
                        .texOffs(79, 54).addBox(-1.50f, -0.35f, -2.00f, 3.0f, 1.3f, 0.6f) // cube2
                        .texOffs(106, 54).addBox(-0.45f, -0.30f, -2.25f, 0.9f, 0.95f, 0.3f), // cube3
                PartPose.offset(0.00f, -11.50f, -0.30f)
        );

        // The head pivots 1.8 above the neck, which makes the neck-to-head joint a second rotation
        // point above the torso. cube4 rises to -6.55, which is -8.3 - 6.55 = -14.85 in absolute
        // terms.
        PartDefinition head = neck.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(32, 17).addBox(-2.80f, -6.00f, -2.80f, 5.6f, 5.0f, 5.6f) // cube0
                        .texOffs(87, 54).addBox(-0.50f, -3.70f, -3.35f, 1.0f, 1.9f, 0.55f) // cube1
                        .texOffs(100, 54).addBox(-3.05f, -3.90f, -0.40f, 0.25f, 1.4f, 1.0f) // cube2
                        .texOffs(103, 54).addBox(2.80f, -3.90f, -0.40f, 0.25f, 1.4f, 1.0f) // cube3
                        .texOffs(84, 29).addBox(-3.00f, -6.55f, -3.00f, 6.0f, 1.9f, 6.0f) // cube4
                        .texOffs(0, 54).addBox(-2.95f, -4.70f, 2.75f, 5.9f, 3.2f, 0.35f) // cube5
                        .texOffs(71, 54).addBox(-2.98f, -4.70f, -1.80f, 0.18f, 1.8f, 1.5f) // cube6
                        .texOffs(75, 54).addBox(2.80f, -4.70f, -1.80f, 0.18f, 1.8f, 1.5f), // cube7
                PartPose.offset(0.00f, -1.80f, -0.15f)
        );

        // The jaw is a separate child, so it can rotate about its own pivot 1.0 above the head's.
        // Its box hangs downward from that pivot, so a positive x rotation opens it without moving
        // the head cubes.
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(67, 39).addBox(-2.40f, 0.00f, -3.00f, 4.8f, 1.3f, 4.4f), // cube0
                PartPose.offset(0.00f, -1.00f, 0.20f)
        );

        // Right arm: arm -> forearm -> hand -> fingers.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(0, 29).addBox(-1.55f, -1.00f, -1.60f, 3.1f, 6.2f, 3.2f), // cube0
                PartPose.offset(-5.30f, -10.90f, 0.00f)
        );
        // The forearm pivot at 5.9 lies just inside the arm box, which ends at 5.2, with the
        // forearm box starting at -0.2. Absolute y: body 5.0 - 10.9 = -5.9 for the shoulder, then
        // -5.9 + 5.9 = 0.0 for the elbow.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(60, 29).addBox(-1.40f, -0.20f, -1.45f, 2.8f, 5.6f, 2.9f) // cube0
                        .texOffs(45, 54).addBox(-1.25f, 4.90f, -1.30f, 2.5f, 0.9f, 2.6f), // cube1
                PartPose.offset(0.00f, 5.90f, 0.00f)
        );
        // cube1 sits on the +x side, from 0.9 to 1.4. The left hand places its matching cube at
        // -1.4 to -0.9. Absolute wrist y is 0.0 + 5.6 = 5.6.
        PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand",
                CubeListBuilder.create()
                        .texOffs(82, 47).addBox(-1.05f, 0.00f, -1.20f, 2.1f, 2.3f, 2.4f) // cube0
                        .texOffs(94, 54).addBox(0.90f, 0.30f, -1.45f, 0.5f, 1.7f, 0.9f), // cube1
                PartPose.offset(0.00f, 5.60f, 0.00f)
        );
        // Fingers start at the hand box's bottom (2.3), giving a knuckle pivot at 7.9 absolute.
        // The finger box reaches 7.9 + 1.6 = 9.5.
        rightHand.addOrReplaceChild("right_fingers",
                CubeListBuilder.create().texOffs(13, 54).addBox(-1.05f, 0.00f, -1.20f, 2.1f, 1.6f, 2.4f), // cube0
                PartPose.offset(0.00f, 2.30f, 0.00f)
        );
        // Phial held in the right hand: vial and stopper, with the liquor as a child part.
        PartDefinition phial = rightHand.addOrReplaceChild("phial",
                CubeListBuilder.create()
                        .texOffs(67, 54).addBox(-0.50f, -2.60f, -0.50f, 1.0f, 2.8f, 1.0f) // cube0
                        .texOffs(0, 58).addBox(-0.30f, -3.05f, -0.30f, 0.6f, 0.5f, 0.6f), // cube1
                PartPose.offset(0.00f, 2.00f, -1.50f)
        );
        // A zero offset puts the liquor's pivot on the phial's pivot, so it follows every phial
        // transform. Its 0.72-wide box fits inside the 1.0-wide vial, from y -1.9 to 0.1 within
        // -2.6 to 0.2. Because it is its own ModelPart, it can be hidden or posed independently of
        // the glass.
        phial.addOrReplaceChild("liquor",
                CubeListBuilder.create().texOffs(91, 54).addBox(-0.36f, -1.90f, -0.36f, 0.72f, 2.0f, 0.72f), // cube0
                PartPose.offset(0.00f, 0.00f, 0.00f)
        );

        // Left arm: mirror of the right arm along x.
        PartDefinition leftArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(13, 29).addBox(-1.55f, -1.00f, -1.60f, 3.1f, 6.2f, 3.2f), // cube0
                PartPose.offset(5.30f, -10.90f, 0.00f)
        );
        // The forearm uses the same geometry as the right one, at texOffs 72 versus 60.
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(72, 29).addBox(-1.40f, -0.20f, -1.45f, 2.8f, 5.6f, 2.9f) // cube0
                        .texOffs(56, 54).addBox(-1.25f, 4.90f, -1.30f, 2.5f, 0.9f, 2.6f), // cube1
                PartPose.offset(0.00f, 5.90f, 0.00f)
        );
        // cube1 is the x mirror of the right hand's, at -1.4 to -0.9.
        PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand",
                CubeListBuilder.create()
                        .texOffs(91, 47).addBox(-1.05f, 0.00f, -1.20f, 2.1f, 2.3f, 2.4f) // cube0
                        .texOffs(97, 54).addBox(-1.40f, 0.30f, -1.45f, 0.5f, 1.7f, 0.9f), // cube1
                PartPose.offset(0.00f, 5.60f, 0.00f)
        );
        // Knuckle pivot at the same 2.3 offset as the right hand, so both finger parts hang at
        // matching heights.
        leftHand.addOrReplaceChild("left_fingers",
                CubeListBuilder.create().texOffs(22, 54).addBox(-1.05f, 0.00f, -1.20f, 2.1f, 1.6f, 2.4f), // cube0
                PartPose.offset(0.00f, 2.30f, 0.00f)
        );
        // The left hand holds no phial.

        return LayerDefinition.create(mesh, 112, 112);
    }

    /** Mr. Hyde — 176×176 texture. */
    public static LayerDefinition mrHyde() {
        // A separate mesh from drJekyll. Both use the same part names, so code that fetches parts
        // by name can treat the two models alike for the shared parts.
        MeshDefinition mesh = new MeshDefinition();
        // As in drJekyll, every part descends from this root through the hips.
        PartDefinition root = mesh.getRoot();

        // Root spine: every other part is a descendant of the hips.
        PartDefinition hips = root.addOrReplaceChild("hips",
                CubeListBuilder.create()
                        .texOffs(87, 25).addBox(-6.50f, -4.00f, -4.00f, 13.0f, 5.5f, 8.0f), // cube0
                PartPose.offset(0.00f, 5.00f, 0.00f)
        );

        // Single-cube braces at the back of the hips; the left one is shorter.
        hips.addOrReplaceChild("brace_right",
                CubeListBuilder.create().texOffs(55, 71).addBox(-0.40f, 0.00f, -0.15f, 0.8f, 8.0f, 0.3f), // cube0
                PartPose.offset(-3.00f, -3.60f, 4.15f)
        );

        // The pivot sits at the hips' top-back corner region (y -3.6, z 4.15, behind the hips back
        // face at 4.0). The 7.0 height, against 8.0 on the right, is what makes the two braces
        // unequal.
        hips.addOrReplaceChild("brace_left",
                CubeListBuilder.create().texOffs(58, 71).addBox(-0.40f, 0.00f, -0.15f, 0.8f, 7.0f, 0.3f), // cube0
                PartPose.offset(3.00f, -3.60f, 4.15f)
        );

        // Right leg: leg -> shin -> foot.
        PartDefinition rightLeg = hips.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(98, 0).addBox(-3.00f, -0.50f, -3.20f, 6.0f, 9.0f, 6.4f), // cube0
                PartPose.offset(-3.60f, 0.50f, 0.20f)
        );
        // Leg box ends at 8.5, where the shin pivot is placed, and cube0 starts at -0.5,
        // overlapping by half a unit. Absolute knee y: hips 5.0 + 0.5 + 8.5 = 14.0.
        PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin",
                CubeListBuilder.create()
                        .texOffs(48, 50).addBox(-2.65f, -0.50f, -2.85f, 5.3f, 4.6f, 5.7f) // cube0
                        .texOffs(133, 61).addBox(-2.30f, 3.50f, -2.50f, 4.6f, 4.8f, 5.0f), // cube1
                PartPose.offset(0.00f, 8.50f, 0.00f)
        );
        // Foot pivot 14.0 + 8.0 = 22.0, and cube0 reaches -0.5 + 2.5 = 2.0 below it, so the sole
        // bottom is y = 24.0, the same ground line as drJekyll despite the different proportions.
        rightShin.addOrReplaceChild("right_foot",
                CubeListBuilder.create()
                        .texOffs(92, 50).addBox(-2.60f, -0.50f, -5.50f, 5.2f, 2.5f, 7.6f) // cube0
                        .texOffs(0, 81).addBox(-2.70f, 0.80f, -6.60f, 5.4f, 1.2f, 1.2f), // cube1
                PartPose.offset(0.00f, 8.00f, 0.00f)
        );

        // Left leg: mirror of the right leg along x.
        PartDefinition leftLeg = hips.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(123, 0).addBox(-3.00f, -0.50f, -3.20f, 6.0f, 9.0f, 6.4f), // cube0
                PartPose.offset(3.60f, 0.50f, 0.20f)
        );
        // Same boxes as the right shin. Only the texture offsets differ (70 and 153 versus 48 and
        // 133).
        PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin",
                CubeListBuilder.create()
                        .texOffs(70, 50).addBox(-2.65f, -0.50f, -2.85f, 5.3f, 4.6f, 5.7f) // cube0
                        .texOffs(153, 61).addBox(-2.30f, 3.50f, -2.50f, 4.6f, 4.8f, 5.0f), // cube1
                PartPose.offset(0.00f, 8.50f, 0.00f)
        );
        // Same boxes as the right foot. Both feet extend toward -z to 6.6 in front of the ankle
        // pivot.
        leftShin.addOrReplaceChild("left_foot",
                CubeListBuilder.create()
                        .texOffs(118, 50).addBox(-2.60f, -0.50f, -5.50f, 5.2f, 2.5f, 7.6f) // cube0
                        .texOffs(14, 81).addBox(-2.70f, 0.80f, -6.60f, 5.4f, 1.2f, 1.2f), // cube1
                PartPose.offset(0.00f, 8.00f, 0.00f)
        );

        // Torso; carries the head, both arms and the single-cube vest flap and cravat end.
        PartDefinition body = hips.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-7.00f, -16.00f, -4.50f, 14.0f, 16.0f, 9.0f) // cube0
                        .texOffs(127, 71).addBox(-6.50f, -15.00f, -5.40f, 6.2f, 6.0f, 1.0f) // cube1
                        .texOffs(142, 71).addBox(0.30f, -15.00f, -5.40f, 6.2f, 6.0f, 1.0f) // cube2
                        .texOffs(7, 71).addBox(-5.00f, -8.60f, -5.00f, 10.0f, 8.0f, 0.6f) // cube3
                        .texOffs(0, 61).addBox(-6.00f, -18.50f, -2.50f, 12.0f, 3.0f, 6.5f) // cube4
                        .texOffs(30, 39).addBox(-6.50f, -15.00f, 4.40f, 13.0f, 9.0f, 1.8f) // cube5
                        .texOffs(129, 25).addBox(-7.30f, -15.50f, -5.20f, 1.5f, 12.0f, 1.2f) // cube6
                        .texOffs(135, 25).addBox(5.80f, -15.50f, -5.20f, 1.5f, 12.0f, 1.2f) // cube7
                        .texOffs(81, 71).addBox(-6.60f, -4.50f, 4.60f, 13.2f, 5.5f, 0.5f) // cube8
                        .texOffs(55, 81).addBox(-3.20f, -17.30f, -5.30f, 6.4f, 1.2f, 1.0f), // cube9
                PartPose.offset(0.00f, -4.00f, 0.00f)
        );
        // Only one flap exists, on the +x front, and its box spans x -0.2 to 2.4 from a pivot at
        // 5.0. The pivot is the flap's top edge, so a rotation swings the bottom outward.
        body.addOrReplaceChild("vest_flap",
                CubeListBuilder.create().texOffs(0, 71).addBox(-0.20f, 0.00f, -0.25f, 2.6f, 9.0f, 0.5f), // cube0
                PartPose.offset(5.00f, -10.50f, -5.20f)
        );
        // The cravat end hangs from its top at y -16.5, slightly off-centre at x 1.2 and just in
        // front of the body's front at z -5.6.
        body.addOrReplaceChild("cravat_end",
                CubeListBuilder.create().texOffs(157, 71).addBox(-0.60f, 0.00f, -0.20f, 1.2f, 4.5f, 0.4f), // cube0
                PartPose.offset(1.20f, -16.50f, -5.60f)
        );

        // The head pivot is pushed forward to z -4.0 and sits 16.5 above the torso pivot. In
        // absolute terms that is hips 5.0 - 4.0 - 16.5 = -15.5, so head rotations turn about a
        // point near the front of the shoulders.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(0, 25).addBox(-3.60f, -6.50f, -4.50f, 7.2f, 6.5f, 7.2f) // cube0
                        .texOffs(38, 81).addBox(-3.80f, -4.60f, -5.10f, 7.6f, 1.3f, 0.7f) // cube1
                        .texOffs(70, 81).addBox(-1.00f, -3.60f, -5.30f, 2.0f, 2.0f, 0.9f) // cube2
                        .texOffs(61, 71).addBox(-4.20f, -3.60f, -3.80f, 0.8f, 3.8f, 4.0f) // cube3
                        .texOffs(71, 71).addBox(3.40f, -3.60f, -3.80f, 0.8f, 3.8f, 4.0f) // cube4
                        .texOffs(28, 81).addBox(-4.30f, -5.00f, -0.50f, 0.7f, 1.6f, 1.4f) // cube5
                        .texOffs(33, 81).addBox(3.60f, -5.00f, -0.50f, 0.7f, 1.6f, 1.4f) // cube6
                        .texOffs(124, 39).addBox(-4.00f, -7.80f, -4.80f, 8.0f, 2.6f, 7.8f) // cube7
                        .texOffs(109, 71).addBox(-3.90f, -6.00f, 2.70f, 7.8f, 5.0f, 1.2f), // cube8
                PartPose.offset(0.00f, -16.50f, -4.00f)
        );
        // The jaw pivot is 1.5 behind and 0.5 above the head pivot, and its main box reaches
        // forward to z -6.3. Rotating about x therefore drops the front of the jaw. cube1 and
        // cube2 stick up 1.1 above the pivot on either side.
        head.addOrReplaceChild("jaw",
                CubeListBuilder.create()
                        .texOffs(29, 71).addBox(-3.40f, 0.00f, -6.30f, 6.8f, 2.6f, 6.0f) // cube0
                        .texOffs(76, 81).addBox(-2.70f, -1.10f, -6.20f, 0.7f, 1.2f, 0.6f) // cube1
                        .texOffs(79, 81).addBox(2.00f, -1.10f, -6.20f, 0.7f, 1.2f, 0.6f), // cube2
                PartPose.offset(0.00f, -0.50f, 1.50f)
        );

        // Right arm: arm -> forearm -> hand -> fingers.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create()
                        .texOffs(46, 0).addBox(-3.20f, -2.50f, -3.20f, 6.4f, 10.5f, 6.4f) // cube0
                        .texOffs(141, 25).addBox(-3.80f, -3.10f, -3.60f, 7.6f, 3.6f, 7.2f) // cube1
                        .texOffs(60, 39).addBox(-4.05f, -3.35f, -3.85f, 8.1f, 2.4f, 7.7f), // cube2
                PartPose.offset(-8.60f, -13.50f, 0.00f)
        );
        // cube1 ends at 5.5 + 4.5 = 10.0, while the hand pivot is 9.8, so hand and forearm overlap
        // by 0.2. Absolute elbow y: body 1.0 - 13.5 = -12.5 for the shoulder, then -12.5 + 9.5 =
        // -3.0.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create()
                        .texOffs(29, 25).addBox(-3.60f, -0.50f, -3.60f, 7.2f, 6.5f, 7.2f) // cube0
                        .texOffs(0, 50).addBox(-2.90f, 5.50f, -2.90f, 5.8f, 4.5f, 5.8f), // cube1
                PartPose.offset(0.00f, 9.50f, 0.00f)
        );
        // cube1 sits on the +x side at 2.6 to 3.6, and the left hand mirrors it at -3.6 to -2.6.
        // Absolute wrist y: -3.0 + 9.8 = 6.8.
        PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand",
                CubeListBuilder.create()
                        .texOffs(37, 61).addBox(-2.90f, 0.00f, -3.00f, 5.8f, 3.8f, 6.0f) // cube0
                        .texOffs(161, 71).addBox(2.60f, 0.60f, -3.60f, 1.0f, 3.2f, 1.8f), // cube1
                PartPose.offset(0.00f, 9.80f, 0.00f)
        );
        // The knuckle pivot is the bottom of the hand box (3.8), at 10.6 absolute. The fingers
        // reach 14.0.
        rightHand.addOrReplaceChild("right_fingers",
                CubeListBuilder.create().texOffs(61, 61).addBox(-2.90f, 0.00f, -3.00f, 5.8f, 3.4f, 6.0f), // cube0
                PartPose.offset(0.00f, 3.80f, 0.00f)
        );

        // Left arm: mirror of the right arm along x.
        PartDefinition leftArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create()
                        .texOffs(72, 0).addBox(-3.20f, -2.50f, -3.20f, 6.4f, 10.5f, 6.4f) // cube0
                        .texOffs(0, 39).addBox(-3.80f, -3.10f, -3.60f, 7.6f, 3.6f, 7.2f) // cube1
                        .texOffs(92, 39).addBox(-4.05f, -3.35f, -3.85f, 8.1f, 2.4f, 7.7f), // cube2
                PartPose.offset(8.60f, -13.50f, 0.00f)
        );
        // Same boxes as the right forearm, at texOffs 58 and 24 versus 29 and 0.
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create()
                        .texOffs(58, 25).addBox(-3.60f, -0.50f, -3.60f, 7.2f, 6.5f, 7.2f) // cube0
                        .texOffs(24, 50).addBox(-2.90f, 5.50f, -2.90f, 5.8f, 4.5f, 5.8f), // cube1
                PartPose.offset(0.00f, 9.50f, 0.00f)
        );
        // cube1's net starts at u 167 and is 2 × (1.8 + 1.0) = 5.6 wide, ending at 172.6, inside
        // the 176-pixel width.
        PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand",
                CubeListBuilder.create()
                        .texOffs(85, 61).addBox(-2.90f, 0.00f, -3.00f, 5.8f, 3.8f, 6.0f) // cube0
                        .texOffs(167, 71).addBox(-3.60f, 0.60f, -3.60f, 1.0f, 3.2f, 1.8f), // cube1
                PartPose.offset(0.00f, 9.80f, 0.00f)
        );
        // Same knuckle offset as the right hand, so both finger parts hang at matching heights.
        leftHand.addOrReplaceChild("left_fingers",
                CubeListBuilder.create().texOffs(109, 61).addBox(-2.90f, 0.00f, -3.00f, 5.8f, 3.4f, 6.0f), // cube0
                PartPose.offset(0.00f, 3.80f, 0.00f)
        );

        // The 176 here must match the texture's real pixel size, because UVs are divided by it.
        // The furthest net, left_hand cube1 at u 167, ends at 172.6, so shrinking the size below
        // that would cut it off.
        return LayerDefinition.create(mesh, 176, 176);
    }
}
