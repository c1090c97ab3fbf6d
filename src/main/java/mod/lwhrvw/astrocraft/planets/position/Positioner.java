package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

/**
 * Gives a body's place in AU, in the frame (x, y, z) = (-X, Z, Y) of heliocentric ecliptic
 * coordinates, at a time in years since J2000.
 */
public abstract class Positioner {

    public abstract Vector3d getPosition(double time);

    /** The place moved by an offset, such as the place of the body it goes around. */
    public Vector3d getPositionRelative(double time, Vector3d relative) {
        return getPosition(time).add(relative);
    }

    /** Turns ecliptic coordinates (X to the equinox, Z to the ecliptic pole) into the frame. */
    protected static Vector3d fromEcliptic(Vector3d ecliptic) {
        return new Vector3d(-ecliptic.x, ecliptic.z, ecliptic.y);
    }
}
