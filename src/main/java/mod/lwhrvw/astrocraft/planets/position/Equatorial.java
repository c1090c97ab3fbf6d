package mod.lwhrvw.astrocraft.planets.position;

import org.joml.Vector3d;

/** A fixed place given by right ascension, declination and distance, with optional proper motion. */
public class Equatorial extends Positioner {

    /** The obliquity in radians the sky frame is built with; the mean Sun uses it too. */
    public static final double OBLIQUITY = Math.toRadians(23.45);

    private final double ra, de, dist; // degrees, AU
    private double epoch, raRate, deRate, distRate; // years since J2000, per year

    public Equatorial(double ra, double de, double dist) {
        this.ra = ra;
        this.de = de;
        this.dist = dist;
    }

    /** Moves the place linearly from the epoch, in degrees and AU per year. */
    public void setProperMotion(double epoch, double ra, double de, double dist) {
        this.epoch = epoch;
        this.raRate = ra;
        this.deRate = de;
        this.distRate = dist;
    }

    @Override
    public Vector3d getPosition(double time) {
        double years = time - epoch;
        double alpha = Math.toRadians(ra + raRate * years);
        double delta = Math.toRadians(de + deRate * years);
        Vector3d direction = new Vector3d(Math.cos(delta) * Math.cos(alpha), Math.cos(delta) * Math.sin(alpha), Math.sin(delta));
        // Turn from the equator to the ecliptic
        return fromEcliptic(direction.rotateX(-OBLIQUITY).mul(dist + distRate * years));
    }
}
