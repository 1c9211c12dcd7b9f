// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's head toward what it looks at; otherwise the head follows the body. */
public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity e, float maxYaw, float maxPitch) {
        setLookAt(e.getX(), e instanceof LivingEntity le ? le.getEyeY() : e.getY() + e.getBbHeight() / 2, e.getZ(), maxYaw, maxPitch);
    }

    public void setLookAt(double x, double y, double z, float maxYaw, float maxPitch) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = maxYaw;
        xMaxRotAngle = maxPitch;
        lookAtCooldown = 2;
    }

    /**
     * Pitch is left as it was when nothing is looked at, unlike Minecraft, which by default resets
     * it to zero at the start of each tick.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
            float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90F;
            float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG);
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, yaw, yMaxRotSpeed);
            mob.setXRot(Mth.approachDegrees(mob.getXRot(), pitch, xMaxRotAngle));
        } else {
            mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, mob.yBodyRot, 10F);
        }
        float rel = Mth.wrapDegrees(mob.yHeadRot - mob.yBodyRot);
        if (Math.abs(rel) > mob.getMaxHeadYRot()) mob.yHeadRot = mob.yBodyRot + Math.signum(rel) * mob.getMaxHeadYRot();
    }
}
