package mod.lwhrvw.astrocraft.planets;

import mod.lwhrvw.astrocraft.planets.position.Positioner;

import org.joml.Vector3d;
import org.joml.Vector3f;

/** A planet or moon: a sphere that reflects sunlight, drawn with its model's texture. */
public class Planet extends Body {

    // The Sun's apparent magnitude at 1 AU
    private static final double SUN_MAGNITUDE = -26.74;

    private final String model;
    private final double albedo; // Geometric albedo

    public Planet(String id, Positioner positioner, String model, double diameter, double albedo, Vector3f color) {
        super(id, positioner, diameter, color);
        this.model = model;
        this.albedo = albedo;
    }

    public String getModel() {
        return model;
    }

    /** Sunlight reflected by a Lambert sphere, with the Sun at the origin. */
    @Override
    public double getMagnitude(Vector3d position, Vector3d viewer, double time) {
        double sunDistance = position.length();
        double viewDistance = position.distance(viewer);
        double phaseAngle = getPhaseAngle(position, viewer);
        double phase = (Math.sin(phaseAngle) + (Math.PI - phaseAngle) * Math.cos(phaseAngle)) / Math.PI;
        double radius = diameter / 2;
        double light = albedo * radius * radius * phase / (sunDistance * sunDistance * viewDistance * viewDistance);
        return SUN_MAGNITUDE - 2.5 * Math.log10(light);
    }
}
