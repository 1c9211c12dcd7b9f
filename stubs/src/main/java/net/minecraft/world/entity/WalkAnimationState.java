// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

/** How far and how fast the limbs swing, from the distance walked. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float movement, float factor) {
        speedOld = speed;
        speed += (movement - speed) * factor;
        position += speed;
    }

    public float speed(float partial) { return Mth.lerp(partial, speedOld, speed); }

    public float position(float partial) { return position - speed * (1F - partial); }
}
