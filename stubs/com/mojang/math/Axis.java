package com.mojang.math;

import org.joml.Quaternionf;

/** Stand-in for the game's rotation axes: a rotation about each signed axis. */
@FunctionalInterface
public interface Axis {
    /**
     * Each constant builds a fresh quaternion that rotates about one signed axis.
     */
    Axis XN = angle -> new Quaternionf().rotationX(-angle);
    Axis XP = angle -> new Quaternionf().rotationX(angle);
    Axis YN = angle -> new Quaternionf().rotationY(-angle);
    Axis YP = angle -> new Quaternionf().rotationY(angle);
    Axis ZN = angle -> new Quaternionf().rotationZ(-angle);
    Axis ZP = angle -> new Quaternionf().rotationZ(angle);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
