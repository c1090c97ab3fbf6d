package mod.lwhrvw.astrocraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** This class manages the spyglass zoom in Astrocraft. */
public class SpyglassManager {

    private static float zoom = 10; // Magnification factor
    /**
     * Equal to 10^0.2: five scroll steps change zoom tenfold, so ten steps cover the full 10 to
     * 1000 range.
     */
    private static final float SCROLL_MULT = 1.58489F;

    /** Returns true when the spyglass is held out. */
    public static boolean isInUse() {
        final Minecraft client = Minecraft.getInstance();
        return client.player != null && client.options.getCameraType().isFirstPerson() && client.player.isScoping();
    }

    /** Updates the zoom using the vanilla input handler. */
    public static void onMouseScroll(double vertical) {
        Minecraft client = Minecraft.getInstance();
        // The sound plays on every scroll event, including ones the clamp below cancels out.
        if (client.player != null) client.player.playSound(SoundEvents.SPYGLASS_USE, 0.25f, 1);
        if (vertical > 0) {
            zoom *= SCROLL_MULT;
        } else if (vertical < 0) {
            zoom /= SCROLL_MULT;
        }
        zoom = Mth.clamp(zoom, 10.0f, 1000.0f);
    }

    public static void resetZoom() {
        zoom = 10;
    }

    /** Return the FOV adjustment multiplier. */
    public static float getFovMultiplier() {
        // 1 at the minimum zoom of 10, down to 0.01 at 1000.
        return 10 / zoom;
    }

    /** Returns the magnification from the player's field of view modifier. */
    public static double getZoom() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return 1;
        // Inverse of the FOV modifier: a modifier of 0.1 reads as 10x.
        return 1 / client.player.getFieldOfViewModifier();
    }

    private static double getBonusLimit() {
        // Zoom 10 allows 5 magnitudes of bonus, 100 allows 10, and 1000 allows 15.
        return -5 * Math.log10(zoom);
    }

    /** Returns the magnitude bonus provided by the spyglass. */
    public static double getMagnitudeBonus() {
        // This getter also resets the zoom, so each new use of the spyglass starts at 10x.
        if (!isInUse()) {
            resetZoom();
            return 0;
        }
        ClientLevel world = Minecraft.getInstance().level;
        LocalPlayer player = Minecraft.getInstance().player;
        if (world == null || player == null) return 0;
        // A more negative bonus lets fainter stars show. Example: y 128 with deepsky visibility
        // 0.5 gives -4 - 1 - 2 = -7, which the limit caps to -5 at zoom 10.
        double bonus = -4;
        bonus -= player.getY() / 128.0;
        bonus -= 4 * LightingManager.getDeepskyVisibility();
        // Clamp to the maximum magnification
        return Math.max(bonus, getBonusLimit());
    }

    /** Return the multiplier to apply to surface brightness calculations. */
    public static double getSurfaceBrightnessMultiplier() {
        if (isInUse()) {
            double zoom = SpyglassManager.getZoom();
            // 2.512 to the power of the magnitude gain, spread over the zoomed area. A bonus of -5
            // at zoom 10 gives about 100 / 100 = 1.
            return Math.pow(2.512, -getMagnitudeBonus()) / zoom / zoom;
        }
        return 1;
    }

    /** Return the equatorial equivalent of a view through the spyglass. */
    public static Vector3f getEquatorialDirection() {
        // w = 0 makes this a direction, so any translation in the matrix is ignored.
        Vector4f equ = (new Vector4f(0, 0, 1, 0)).mul((new Matrix4f(SkyRenderer.getEquatorialMatrix())).invert());
        return new Vector3f(equ.x, equ.y, equ.z).negate();
    }

    /** Adjusts the camera entity's rotation to keep the view fixed on the sky. */
    public static void maintainDirection() {
        // The sky angle turns about equatorial X. A tiny turn of the view direction about X,
        // mapped back to horizontal space, gives the yaw and pitch change that follows the sky.
        Minecraft client = Minecraft.getInstance();
        // Calculate current equatorial direction ...
        Vector4f equ = (new Vector4f(0, 0, 1, 0)).mul((new Matrix4f(SkyRenderer.getEquatorialMatrix())).invert());
        // ... and nudge it a little ...
        equ.rotateX(0.0001f);
        // ... then figure out how to turn in that direction.
        Vector4f rel = equ.mul(SkyRenderer.getEquatorialMatrix());
        // Yaw is the signed angle from +Z about +Y. Pitch is the angle from straight down minus
        // 90. Both are in degrees.
        float yaw = 180 / (float) Math.PI * (new Vector3f(rel.x, rel.y, rel.z)).angleSigned(new Vector3f(0, 0, 1), new Vector3f(0, 1, 0));
        float pitch = 180 / (float) Math.PI * (new Vector3f(rel.x, rel.y, rel.z)).angle(new Vector3f(0, -1, 0)) - 90;
        client.getCameraEntity().setYRot(client.getCameraEntity().getYRot() + yaw);
        client.getCameraEntity().setXRot(client.getCameraEntity().getXRot() + pitch);
    }

}
