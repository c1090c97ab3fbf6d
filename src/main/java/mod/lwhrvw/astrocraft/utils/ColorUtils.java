package mod.lwhrvw.astrocraft.utils;

import org.joml.Vector3f;

/** Colours for the sky, as red, green and blue from 0 to 1. */
public class ColorUtils {

    // Wavelengths in metres that stand for the red, green and blue channels
    private static final double[] WAVELENGTHS = {610e-9, 550e-9, 465e-9};
    // A black body at this temperature is taken as white
    private static final double WHITE_POINT = 6500;

    /** Parses "#RRGGBB". */
    public static Vector3f fromHex(String hex) {
        int rgb = Integer.parseInt(hex.substring(1), 16);
        return new Vector3f((rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f);
    }

    /**
     * The colour of a black body, with its brightest channel at 1. Temperatures below 1000 K give
     * the colour of 1000 K, so a star with no temperature is still drawn dark red.
     */
    public static Vector3f fromTemperature(double kelvin) {
        double temperature = Math.max(kelvin, 1000);
        float[] channel = new float[3];
        for (int i = 0; i < 3; i++) {
            channel[i] = (float) (planck(WAVELENGTHS[i], temperature) / planck(WAVELENGTHS[i], WHITE_POINT));
        }
        Vector3f color = new Vector3f(channel[0], channel[1], channel[2]);
        return color.div(Math.max(color.x, Math.max(color.y, color.z)));
    }

    /** The colour of a star of the given B-V colour index. */
    public static Vector3f fromIndex(double bMinusV) {
        // Ballesteros' formula, held where it stays finite
        double bv = Math.min(2.0, Math.max(-0.4, bMinusV));
        return fromTemperature(4600 * (1 / (0.92 * bv + 1.7) + 1 / (0.92 * bv + 0.62)));
    }

    /** Spectral radiance of a black body, up to a constant factor. */
    private static double planck(double wavelength, double kelvin) {
        return 1 / (Math.pow(wavelength, 5) * Math.expm1(1.4388e-2 / (wavelength * kelvin)));
    }
}
