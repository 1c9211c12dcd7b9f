// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A baked model part: cubes in pixels about the part's pivot, and child parts. Its pose (pivot offset in
 * pixels, rotations in radians applied Z, Y, X, and scales) applies to its cubes and children.
 */
public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1F, yScale = 1F, zScale = 1F;
    public boolean visible = true;
    /** The part's own cubes are not drawn; its children still are. */
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.initialPose = pose;
        resetPose();
    }

    /** This part and every part below it, depth first. */
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public boolean hasChild(String name) { return children.containsKey(name); }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Back to the baked pose: its offset, no rotation, unit scale. */
    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = yRot = zRot = 0F;
        xScale = yScale = zScale = 1F;
    }

    private void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16F, y / 16F, z / 16F);
        pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        pose.scale(xScale, yScale, zScale);
    }

    /** Calls the visitor for every cube with its part's pose and path ("" for this part, then "a/b" names). */
    public void visit(PoseStack pose, Visitor visitor) { visit(pose, visitor, ""); }

    private void visit(PoseStack pose, Visitor visitor, String path) {
        pose.pushPose();
        translateAndRotate(pose);
        for (int i = 0; i < cubes.size(); i++) visitor.visit(pose.last(), path, i, cubes.get(i));
        children.forEach((name, child) -> child.visit(pose, visitor, path.isEmpty() ? name : path + "/" + name));
        pose.popPose();
    }

    /** Draws the visible parts from here down, 4 vertices per cube face. */
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int argb) {
        if (!visible) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) for (Cube c : cubes) c.emit(pose.last(), buffer, argb);
        for (ModelPart child : children.values()) child.render(pose, buffer, light, overlay, argb);
        pose.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** A box in pixels. */
    public static final class Cube {
        /** Corners of each face; corner bits 1, 2 and 4 pick max x, y and z. */
        private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }

        /** Sends the six faces, placed by the pose, to the buffer. */
        public void emit(PoseStack.Pose pose, VertexConsumer buffer, int argb) {
            Vector3f v = new Vector3f();
            for (int[] face : FACES) {
                for (int k : face) {
                    v.set(((k & 1) == 0 ? minX : maxX) / 16F, ((k & 2) == 0 ? minY : maxY) / 16F, ((k & 4) == 0 ? minZ : maxZ) / 16F);
                    pose.pose().transformPosition(v);
                    buffer.addVertex(v.x, v.y, v.z, argb);
                }
            }
        }
    }
}
