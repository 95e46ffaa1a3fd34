/* Stand-in for Minecraft 1.21.4's class_1297 (Entity): UUID, position, yaw, velocity and age, as plain fields. */
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public UUID uuid = UUID.randomUUID();
    public double x, y, z;
    public float yaw, pitch;
    public double velocityX, velocityY, velocityZ;
    /** Age in ticks. */
    public int field_6012;

    public UUID method_5667() { return uuid; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_36454() { return yaw; }

    public void method_18800(double vx, double vy, double vz) {
        velocityX = vx;
        velocityY = vy;
        velocityZ = vz;
    }
}
