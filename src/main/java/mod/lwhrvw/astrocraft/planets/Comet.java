package mod.lwhrvw.astrocraft.planets;

import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;
import org.joml.Vector3f;

/** A comet, brightening as it nears the Sun by its total magnitude M1 and slope K1. */
public class Comet extends Body {

    private final double m1, k1;

    public Comet(String id, Positioner positioner, double M1, double K1) {
        super(id, positioner, 0, new Vector3f(1, 1, 1));
        this.m1 = M1;
        this.k1 = K1;
    }

    @Override
    public double getMagnitude(Vector3d position, Vector3d viewer, double time) {
        return m1 + 5 * Math.log10(position.distance(viewer)) + k1 * Math.log10(position.length());
    }
}
