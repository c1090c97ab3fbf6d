package mod.lwhrvw.astrocraft.planets;

import java.util.Random;

import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import org.joml.Vector3d;

/** A star, the Sun among them, with its variability. */
public class StarBody extends Body {

    public static final double AU_PER_PARSEC = 206264.80624538;
    private static final Random random = new Random();

    private final double absoluteMagnitude;
    private double period, amplitude; // days, magnitudes
    private double scatter;
    private double eclipseEpoch, eclipsePeriod, depth, duration, secondary; // years, days, magnitudes, days

    public StarBody(String id, Positioner positioner, double absoluteMagnitude, double temperature, double diameter) {
        super(id, positioner, diameter, ColorUtils.fromTemperature(temperature));
        this.absoluteMagnitude = absoluteMagnitude;
    }

    /** A sine of the amplitude over the period. */
    public void setPeriodicVariability(double period, double amplitude) {
        this.period = period;
        this.amplitude = amplitude;
    }

    /** A random offset up to the amplitude either way. */
    public void setScatter(double amplitude) {
        this.scatter = amplitude;
    }

    /** Dimmer by the depth for the duration about each eclipse, and by the secondary depth half a period on. */
    public void setPeriodicEclipse(double epoch, double period, double depth, double duration, double secondary) {
        this.eclipseEpoch = epoch;
        this.eclipsePeriod = period;
        this.depth = depth;
        this.duration = duration;
        this.secondary = secondary;
    }

    @Override
    public double getMagnitude(Vector3d position, Vector3d viewer, double time) {
        double parsecs = position.distance(viewer) / AU_PER_PARSEC;
        return absoluteMagnitude + 5 * Math.log10(parsecs) - 5 + getVariability(time * 365.25);
    }

    private double getVariability(double days) {
        double change = 0;
        if (period > 0) change += amplitude * Math.sin(2 * Math.PI * days / period);
        if (scatter > 0) change += scatter * (2 * random.nextDouble() - 1);
        if (eclipsePeriod > 0) {
            double phase = ((days - eclipseEpoch * 365.25) % eclipsePeriod + eclipsePeriod) % eclipsePeriod;
            if (Math.min(phase, eclipsePeriod - phase) < duration / 2) change += depth;
            if (Math.abs(phase - eclipsePeriod / 2) < duration / 2) change += secondary;
        }
        return change;
    }
}
