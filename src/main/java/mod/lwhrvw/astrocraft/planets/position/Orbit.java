package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

/** A Kepler ellipse about the body's primary. */
public class Orbit extends Positioner {

    private final double a, period, e, i; // AU, years, eccentricity, degrees
    private double epoch, node, argument, meanAnomaly; // years since J2000, degrees

    public Orbit(double a, double T, double e, double i) {
        this.a = a;
        this.period = T;
        this.e = e;
        this.i = i;
    }

    /**
     * Sets the orientation and the place at the epoch from the longitude of the node, the
     * longitude of perihelion and the mean longitude.
     */
    public Orbit sync(double epoch, double node, double perihelion, double meanLongitude) {
        this.epoch = epoch;
        this.node = node;
        this.argument = perihelion - node;
        this.meanAnomaly = meanLongitude - perihelion;
        return this;
    }

    @Override
    public Vector3d getPosition(double time) {
        double m = Math.toRadians(meanAnomaly + 360 / period * (time - epoch)) % (2 * Math.PI);
        double anomaly = solveKepler(m);
        Vector3d place = new Vector3d(a * (Math.cos(anomaly) - e), a * Math.sqrt(1 - e * e) * Math.sin(anomaly), 0);
        place.rotateZ(Math.toRadians(argument)).rotateX(Math.toRadians(i)).rotateZ(Math.toRadians(node));
        return fromEcliptic(place);
    }

    /** Finds the eccentric anomaly for a mean anomaly, by Newton's method. */
    private double solveKepler(double m) {
        double anomaly = e > 0.8 ? Math.PI : m;
        for (int step = 0; step < 50; step++) {
            double change = (anomaly - e * Math.sin(anomaly) - m) / (1 - e * Math.cos(anomaly));
            anomaly -= change;
            if (Math.abs(change) < 1e-12) break;
        }
        return anomaly;
    }
}
