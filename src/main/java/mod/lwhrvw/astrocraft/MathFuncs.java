package mod.lwhrvw.astrocraft;

/** Angle helpers for catalogue positions. */
public class MathFuncs {

    /** Hours, minutes and seconds of right ascension to degrees. */
    public static double cra(double h, double m, double s) {
        return 15 * (h + m / 60 + s / 3600);
    }

    /** Degrees, minutes and seconds to degrees. The parts are added as written, so negative declinations give every part negative. */
    public static double cdeg(double d, double m, double s) {
        return d + m / 60 + s / 3600;
    }

    public static double cdeg(double d, double m) {
        return cdeg(d, m, 0);
    }

    /** Tangent of an angle in degrees. */
    public static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }
}
