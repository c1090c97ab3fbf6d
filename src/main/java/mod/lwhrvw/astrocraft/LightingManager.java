package mod.lwhrvw.astrocraft;

import mod.lwhrvw.astrocraft.planets.PlanetManager;

import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Tells how dark the mod's own sky is, from the height of the Sun in it. */
public class LightingManager {

    /** Returns the height of the mean Sun in degrees, or NaN before the first frame. */
    private static double getSunHeight() {
        Matrix4f horizontal = SkyRenderer.getHorizontalMatrix();
        Matrix4f equatorial = SkyRenderer.getEquatorialMatrix();
        if (horizontal == null || equatorial == null) return Double.NaN;
        Vector3f sun = StarRenderer.getPosition(PlanetManager.getTropicalAngle(), PlanetManager.getSunDeclination());
        // Take off the camera's rotation, leaving latitude and time, so +Y is straight up
        new Matrix4f(horizontal).invert().mul(equatorial).transformDirection(sun);
        return Math.toDegrees(Math.asin(sun.y / sun.length()));
    }

    /** Goes from 0 with the Sun at the horizon to 1 at 12 degrees below it. */
    public static float getVisibility() {
        return fade(getSunHeight(), 0, -12);
    }

    /** Goes from 0 with the Sun 6 degrees below the horizon to 1 at 18 degrees below it. */
    public static float getDeepskyVisibility() {
        return fade(getSunHeight(), -6, -18);
    }

    private static float fade(double height, double start, double end) {
        if (Double.isNaN(height)) return 0;
        return Mth.clamp((float) ((start - height) / (start - end)), 0, 1);
    }
}
