package mod.lwhrvw.astrocraft.config;

import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.deepsky.ConfigurableDSO;

/**
 * The settings read from config/astrocraft.json. Every field keeps its default when the file
 * leaves it out.
 */
public class AstrocraftConfig {

    public SkyRotationOptions skyRotationOptions = new SkyRotationOptions();
    public StarRenderingConfig starRenderingOptions = new StarRenderingConfig();

    public double magnitudeLimit = 6.0;
    public boolean enableRealStars = true;
    public boolean enableSkybox = true;
    public boolean enableDSO = true;
    public boolean enableSpyglassCulling = true;
    public float DSOBrightness = 100;
    public String skyboxColor = "#FFFFFF";
    public List<ConfigurableDSO> customDSOs = new ArrayList<>();

    /** Where on Earth the sky is seen from, and when. */
    public static class SkyRotationOptions {
        public double latitude = 0; // Degrees, positive to the south as the world's +Z
        public double longitude = 0; // Degrees east
        public boolean liveMode = false; // Follow the real clock instead of the world time
        public boolean globeModeLatitude = false; // Take the latitude from the player's Z
        public boolean globeModeLongitude = false; // Take the longitude from the player's X
        public Globe globe = new Globe();
    }

    /** The world read as a globe: where its equator and meridian lie, and its size in blocks. */
    public static class Globe {
        public double equatorZ = 0;
        public double meridianX = 0;
        public double circumference = 40000;
    }

    public static class StarRenderingConfig {
        public float starSaturation = 100; // Percent
        public float brightnessPower = 2.0f; // Light gained for each magnitude brighter
        public float baseRadius = 0.3f; // Degrees, for magnitude 0
        public float minimumRadius = 0.1f; // Degrees
    }
}
