package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.platform.GlConst;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.deepsky.DSRenderer;
import mod.lwhrvw.astrocraft.deepsky.SkyboxRenderer;
import mod.lwhrvw.astrocraft.planets.PlanetManager;
import mod.lwhrvw.astrocraft.planets.PlanetRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

/**
 * This is the master class that handles rendering all the planets, constellation lines, deepsky objects, and skybox.
 */
public class SkyRenderer {

    /**
     * Sky dome radius passed to the deepsky renderer. Stars are placed at the same distance of 100
     * units.
     */
    public static final float DEPTH = 100;

    // Load the sky rotation config settings
    public static AstrocraftConfig.SkyRotationOptions options = Astrocraft.CONFIG.skyRotationOptions;

    // Static navigation matrix positions
    private static PoseStack.Pose horizontal, equatorial;
    // Sky angle held while the spyglass is in use
    private static double spyglassAngleLock = Double.NaN;

    /**
     * This must be called in the main sky rendering loop when the matrix stack is still
     * at the origin point so that the base positioning of celestial objects is standardized.
     */
    public static void calcPositionMatrices(PoseStack matrices) {
        // Calculate horizontal positioning matrix
        matrices.pushPose();
        // Captured right after the push, while the stack still holds the caller's origin pose, so
        // it carries no latitude or time rotation.
        horizontal = matrices.last();

        // Calculate globe navigation matrix
        matrices.pushPose();
        // A second push keeps the latitude and time rotations in the equatorial entry only, never
        // in the horizontal one.
        SkyRenderer.makeMatrixEquatorial(matrices);
        equatorial = matrices.last();
        matrices.popPose();

        matrices.popPose(); // Remember to leave the matrix stack like you found it
    }

    /** Return the configured or position-based latitude. */
    public static double getLatitude() {
        Minecraft client = Minecraft.getInstance();
        if (options.globeModeLatitude && client.player != null) {
            double z = client.player.getZ();
            // Example: with equatorZ 0 and circumference 40000, z 10000 gives 90 degrees. Unlike
            // the configured value, this one is not clamped.
            return (360 * (z - options.globe.equatorZ) / options.globe.circumference);
        } else {
            // Held within ±89.99 degrees, so the configured value never reaches either pole
            // exactly.
            return Math.min(89.99, Math.max(-89.99, options.latitude));
        }
    }

    /** Return the configured or position-based longitude. */
    public static double getLongitude() {
        Minecraft client = Minecraft.getInstance();
        if (options.globeModeLongitude && client.player != null) {
            double x = client.player.getX();
            // Same scale as latitude: x 5000 past meridianX on a 40000 circumference gives 45
            // degrees.
            return 360 * (x - options.globe.meridianX) / options.globe.circumference;
        } else {
            return options.longitude;
        }
    }

    /**
     * Returns the sky's rotation about its polar axis in degrees, with longitude added. World time
     * 18000 gives 180 before the tropical angle. Times below 6000 come out negative, because
     * Java's remainder keeps the sign. Live mode turns once per real day and gives 180 at midnight
     * UTC.
     */
    private static double getSkyAngle() {
        // Sky angle from the in-game time
        double worldTime = (360.0 * (Astrocraft.getWorldTime() - 6000) / 24000) % 360;
        // Sky angle from the real clock time
        double liveTime = (360.0 * System.currentTimeMillis() / (24 * 60 * 60 * 1000) + 180) % 360;
        // Horizontal star rotation (sky angle) in degrees, adjusted to sidereal time
        double timeAngle = ((options.liveMode) ? liveTime : worldTime) + PlanetManager.getTropicalAngle();
        // Don't rotate while looking through spyglass
        if (SpyglassManager.isInUse()) timeAngle = spyglassAngleLock;
        // Stored on every call, so when scoping starts the lock holds the last angle from before
        // it. While scoping, the same value is simply stored again.
        spyglassAngleLock = timeAngle;
        // Apply longitude position
        return timeAngle + getLongitude();
    }

    /**
     * Shifts the matrix stack from the Horizontal coordinate system to the Equatorial
     * coordinate system used by Astrocraft.
     */
    private static void makeMatrixEquatorial(PoseStack matrices) {
        // Rotate the entire sky dome around the latitude axis [pitch]
        matrices.mulPose(Axis.XN.rotationDegrees((float) getLatitude()));
        // Realign sky so that the Y-axis is north and equator is grounded
        matrices.mulPose(Axis.YP.rotationDegrees(-90));
        // Turn the sky 'clockwise' on the north axis
        matrices.mulPose(Axis.XP.rotationDegrees((float) getSkyAngle()));
    }

    /** Returns the raw matrix entry set up for the horizontal positioning system. */
    public static PoseStack.Pose getHorizontalMatrixEntry() {
        return horizontal;
    }

    /** Returns the matrix from a precalculated matrix entry set up for the horizontal positioning system. */
    public static Matrix4f getHorizontalMatrix() {
        // Null until calcPositionMatrices has run at least once.
        if (getHorizontalMatrixEntry() != null) return getHorizontalMatrixEntry().pose();
        return null;
    }

    /** Returns the raw matrix entry set up for the equatorial positioning system including latitude and orientation. */
    public static PoseStack.Pose getEquatorialMatrixEntry() {
        return equatorial;
    }

    /** Returns the matrix from a precalculated matrix entry set up for the equatorial positioning system including latitude and orientation. */
    public static Matrix4f getEquatorialMatrix() {
        if (getEquatorialMatrixEntry() != null) return getEquatorialMatrixEntry().pose();
        return null;
    }

    /** This orchestrates the rendering of the main sky objects. */
    public static void renderMain() {
        // Only the alpha channel is cleared to 1. The color mask keeps the existing RGB as it is
        // and is restored right after.
        RenderSystem.clearColor(0, 0, 0, 1.0F);
        RenderSystem.colorMask(false, false, false, true);
        RenderSystem.clear(GlConst.GL_COLOR_BUFFER_BIT, Minecraft.ON_OSX);
        RenderSystem.colorMask(true, true, true, true);

        // One builder is shared by every pass below, and each pass gets the same equatorial
        // matrix.
        BufferBuilder bufferBuilder = RenderUtils.setupBuffer(null, VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);

        // Render planets and moons
        PlanetRenderer.renderAll(bufferBuilder, getEquatorialMatrix());

        // Render constellation lines
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        // This shader color applies to the line pass, fading constellation lines with visibility.
        RenderSystem.setShaderColor(1, 1, 1, Astrocraft.getVisibility());
        StarOld.renderLines(bufferBuilder, getEquatorialMatrix()); // Configurable transparency

        // Texture shader for the skybox and deepsky passes that follow.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);

        // Render skybox around the player
        if (Astrocraft.CONFIG.enableSkybox) SkyboxRenderer.render(bufferBuilder, getEquatorialMatrix());

        if (Astrocraft.CONFIG.enableDSO) DSRenderer.renderAll(bufferBuilder, getEquatorialMatrix(), DEPTH);
    }

}
