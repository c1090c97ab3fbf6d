/*
 * Describes one deep-sky object (a texture plus its magnitude, sky position, on-sky rotation and
 * angular size) and derives a per-pixel brightness from it. getBrightness spreads the object's
 * total light over its zoomed apparent area, so the same magnitude looks dimmer on a larger object
 * or at higher spyglass zoom.
 */
package mod.lwhrvw.astrocraft.deepsky;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.SpyglassManager;

import net.minecraft.resources.ResourceLocation;

public class DSO {
    // The texture to draw
    private ResourceLocation texture;

    // DSO characteristics
    private double magn;  // Magnitude (brightness, lower is brighter)
    private double ra;    // Right Ascension
    private double de;    // Declination
    private double orientation;  // Texture rotation on sky
    private double width;  // Angular width
    private double height; // Angular height

    public DSO(String name, double magn, double ra, double de, double or, double w, double h) {
        String path = "textures/deepsky/" + name + ".png";
        try {
            // Only building the location is guarded: if it throws, for example on a name with
            // characters not allowed in a resource path, the placeholder texture is stored
            // instead; whether the file exists is not checked here.
            this.texture = ResourceLocation.fromNamespaceAndPath(Astrocraft.MOD_ID, path);
        } catch (Exception e) {
            this.texture = ResourceLocation.fromNamespaceAndPath(Astrocraft.MOD_ID, "textures/placeholder.png");
        }
        this.magn = magn;
        this.ra = ra;
        this.de = de;
        this.orientation = or;
        this.width = w;
        this.height = h;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public double getMagnitude() {
        return this.magn;
    }

    public double getBrightness() {
        // Converts magnitude to relative flux, where each magnitude step is a factor of 2.512,
        // after subtracting the spyglass bonus, then divides by area scaled by zoom squared and
        // compresses with a cube root. Example with magnitude 5, bonus 0, zoom 1 and a 0.5 by 0.5
        // size: total ≈ 0.01, area 0.25, density 0.04, result 2.5 × 0.342 ≈ 0.855.
        double total = Math.pow(2.512, -this.getMagnitude() - SpyglassManager.getMagnitudeBonus());
        double zoom = SpyglassManager.getZoom();
        double area = this.getWidth() * this.getHeight() * zoom * zoom;
        // A zero or negative width or height gives zero brightness instead of dividing by zero.
        if (area > 0) {
            double density = total / area;
            return 2.5 * Math.cbrt(density);
        } else {
            return 0;
        }
    }

    public double getRA() {
        return this.ra;
    }

    public double getDE() {
        return this.de;
    }

    public double getOrientation() {
        return this.orientation;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }
}
