package mod.lwhrvw.astrocraft.planets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * A body of the sky. Its id is "primary.name": a body whose primary is another body's name moves
 * around that body, and any other one around the Sun at the origin.
 */
public abstract class Body {

    private final String id;
    private final Positioner positioner;
    private final List<String> aliases = new ArrayList<>();
    private Body primary;
    protected final double diameter; // AU
    protected final Vector3f color;

    protected Body(String id, Positioner positioner, double diameter, Vector3f color) {
        this.id = id;
        this.positioner = positioner;
        this.diameter = diameter;
        this.color = color;
    }

    /** Adds other names for the body. */
    public Body alias(String[] names) {
        if (names != null) aliases.addAll(Arrays.asList(names));
        return this;
    }

    /** True when the name is the body's own, the last part of its id, or one of its aliases. */
    public boolean is(String name) {
        return id.substring(id.lastIndexOf('.') + 1).equals(name) || aliases.contains(name);
    }

    /** Finds the body this one moves around, among the others. */
    public void findPrimary(Iterable<Body> bodies) {
        String name = id.substring(0, Math.max(0, id.lastIndexOf('.')));
        for (Body body : bodies) {
            if (body != this && body.is(name)) primary = body;
        }
    }

    /** The place in AU at a time in years since J2000. */
    public Vector3d getPosition(double time) {
        if (primary == null) return positioner.getPosition(time);
        return positioner.getPositionRelative(time, primary.getPosition(time));
    }

    /** The apparent magnitude of the body at a place, seen from the viewer's place. */
    public abstract double getMagnitude(Vector3d position, Vector3d viewer, double time);

    /** The angular radius in degrees. */
    public double getAngularRadius(Vector3d position, Vector3d viewer) {
        return Math.toDegrees(Math.atan(diameter / 2 / position.distance(viewer)));
    }

    /** The angle in radians at the body between the Sun, at the origin, and the viewer. */
    protected static double getPhaseAngle(Vector3d position, Vector3d viewer) {
        return new Vector3d(position).negate().angle(new Vector3d(viewer).sub(position));
    }

    public Vector3f getColor() {
        return color;
    }
}
