package mod.lwhrvw.astrocraft.planets;

import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.StarRenderer;
import mod.lwhrvw.astrocraft.planets.position.Equatorial;
import mod.lwhrvw.astrocraft.planets.position.PlayerPosition;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.planets.sources.JsonLoader;

import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Vector3d;

/** Keeps the solar system's bodies and hands their places to the sky each frame. */
public class PlanetManager {

    /** A planet's place relative to the viewer and its angular radius, for this frame. */
    public record PlanetView(Planet planet, Vector3d viewPos, double radius) { }

    private static final double HOUR = 1 / 24.0 / 365.25; // In years
    // One block is a kilometre, with the km-to-AU factor JsonLoader uses
    private static final Positioner viewer = new PlayerPosition(6.6846e-9);

    private static List<Body> bodies = new ArrayList<>();
    private static Body earth;
    private static final List<PlanetView> planetViews = new ArrayList<>();
    // Time the dynamic stars were last built for; NaN forces a rebuild
    private static double dynamicTime = Double.NaN;

    /** Loads the bodies from the mod's data file, none when it can't be read. */
    public static void reload(ResourceManager resources) {
        JsonLoader loader = JsonLoader.loadFile(resources, "astrocraft:bodies.json");
        bodies = new ArrayList<>();
        if (loader != null) loader.getBodies().forEach(bodies::add);
        earth = null;
        for (Body body : bodies) {
            body.findPrimary(bodies);
            if (body.is("earth")) earth = body;
        }
        dynamicTime = Double.NaN;
    }

    /** Years since J2000: from the world time, where noon of day 0 is J2000, or from the real clock. */
    public static double getTime() {
        if (Astrocraft.CONFIG.skyRotationOptions.liveMode) {
            return (System.currentTimeMillis() / 86_400_000.0 - 10957.5) / 365.25;
        }
        return (Astrocraft.getWorldTime() - 6000) / 24000.0 / 365.25;
    }

    /** The mean Sun's ecliptic longitude in radians. */
    private static double getSunLongitude() {
        return Math.toRadians(280.460 + 0.9856474 * getTime() * 365.25);
    }

    /** The mean Sun's right ascension in degrees. */
    public static double getTropicalAngle() {
        double longitude = getSunLongitude();
        return Math.toDegrees(Math.atan2(Math.cos(Equatorial.OBLIQUITY) * Math.sin(longitude), Math.cos(longitude)));
    }

    /** The mean Sun's declination in degrees. */
    public static double getSunDeclination() {
        return Math.toDegrees(Math.asin(Math.sin(Equatorial.OBLIQUITY) * Math.sin(getSunLongitude())));
    }

    /** The viewer stands on Earth, offset by the player's place. */
    private static Vector3d getViewerPosition(double time) {
        return viewer.getPositionRelative(time, earth != null ? earth.getPosition(time) : new Vector3d());
    }

    /**
     * Puts the planets in the live stars every frame, and the other bodies in the dynamic stars
     * when the time has moved an hour or more since they were built.
     */
    public static void update() {
        double time = getTime();
        Vector3d view = getViewerPosition(time);
        boolean rebuild = Double.isNaN(dynamicTime) || Math.abs(time - dynamicTime) >= HOUR;
        StarRenderer.initLiveStars();
        planetViews.clear();
        if (rebuild) StarRenderer.initDynamicStars();
        for (Body body : bodies) {
            // Earth is where the viewer stands; the slow bodies wait for a rebuild
            if (body == earth || !(body instanceof Planet || rebuild)) continue;
            Vector3d position = body.getPosition(time);
            Vector3d viewPos = new Vector3d(position).sub(view);
            double magnitude = body.getMagnitude(position, view, time);
            double radius = body.getAngularRadius(position, view);
            if (body instanceof Planet planet) {
                StarRenderer.addLiveStar(viewPos, magnitude, radius, body.getColor());
                planetViews.add(new PlanetView(planet, viewPos, radius));
            } else {
                StarRenderer.addDynamicStar(viewPos, magnitude, radius, body.getColor());
            }
        }
        if (rebuild) {
            dynamicTime = time;
            StarRenderer.updateBuffers(StarRenderer.Level.DYNAMIC);
        }
    }

    /** The planets of the last frame. */
    public static List<PlanetView> getPlanetViews() {
        return planetViews;
    }
}
