/*
 * Works out an asteroid's apparent magnitude in the H-G system: H plus distance terms, less a
 * phase term that blends two phase curves by the slope G. Its diameter is 0.
 */
package mod.lwhrvw.astrocraft.planets;

import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;
import org.joml.Vector3f;

/** An asteroid, by the H-G magnitude system. */
public class Asteroid extends Body {

    private final double h, g;

    public Asteroid(String id, Positioner positioner, double H, double G, Vector3f color) {
        super(id, positioner, 0, color);
        this.h = H;
        this.g = G;
    }

    @Override
    public double getMagnitude(Vector3d position, Vector3d viewer, double time) {
        double halfPhase = Math.tan(getPhaseAngle(position, viewer) / 2);
        double phi1 = Math.exp(-3.33 * Math.pow(halfPhase, 0.63));
        double phi2 = Math.exp(-1.87 * Math.pow(halfPhase, 1.22));
        // The distances are the asteroid's from the Sun and from the viewer. For example, at 1 AU
        // from both and zero phase angle, phi1 and phi2 are 1, so the result is exactly H.
        return h + 5 * Math.log10(position.length() * position.distance(viewer)) - 2.5 * Math.log10((1 - g) * phi1 + g * phi2);
    }
}
