/*
 * Draws the deep-sky objects as textured quads placed on the sky sphere. renderAll first stores
 * the caller's buffer, matrix and depth in static fields, then draws every built-in object and
 * every configured custom object whose magnitude passes the current limit. For each object, render
 * binds its texture, sets an additive colour from its surface brightness, and draws a quad sized
 * from its angular extent through a matrix rotated by RA, declination and orientation. genMatrix
 * reads the stored matrix, so it is only valid after setState in the same renderAll call.
 */
package mod.lwhrvw.astrocraft.deepsky;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.RenderUtils;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class DSRenderer extends MathFuncs {
    /**
     * List.of is immutable, so it is copied into an ArrayList to let add() append entries.
     * Arguments are name, magnitude, RA, declination, orientation, width and height. Sizes written
     * as x / 60.0 are arcminutes and x / 3600.0 arcseconds, converted to the same unit as the
     * whole-number sizes. Entries that share a name such as "globular" use the same texture.
     */
    private static List<DSO> dsos = new ArrayList<>(List.of(
            // Most aspect ratios set to 1.
            // Major Messier objects
            new DSO("andromeda", 3.4, cra(0, 42, 44.3), cdeg(41, 16, 9), 45, 1.9670807453416146, 1.475310559006211),
            new DSO("orion", 3.0, cra(5, 35, 17.3), cdeg(-5, -23, -28), 0, 1.4, 1.8),
            new DSO("lagoon", 4.6, cra(18, 3, 37), cdeg(-24, -23, -12), 0, 1.5, 1.5),
            new DSO("gsc", 5.1, cra(18, 36, 23.94), cdeg(-23, -54, -17.1), 0, 30 / 60.0, 30 / 60.0),
            new DSO("globular", 5.6, cra(16, 23, 35.22), cdeg(-26, -31, -32.7), 50, 26 / 60.0, 26 / 60.0),
            new DSO("globular", 5.6, cra(15, 18, 33.22), cdeg(2, 4, 51.7), 100, 23 / 60.0, 23 / 60.0),
            new DSO("triangulum", 5.7, cra(1, 33, 50.02), cdeg(30, 39, 36.7), 0, 1.00, 1.00),
            new DSO("globular", 5.8, cra(16, 41, 41.24), cdeg(36, 27, 35.5), 70, 20 / 60.0, 20 / 60.0),
            new DSO("omega", 6.0, cra(18, 20, 26), cdeg(-16, -10, -36), -35, 11 / 60.0, 11 / 60.0),
            new DSO("globular", 6.2, cra(13, 42, 11.62), cdeg(28, 22, 38.2), 90, 18 / 60.0, 18 / 60.0),
            new DSO("globular", 6.2, cra(21, 29, 58.33), cdeg(12, 10, 1.2), 101, 18 / 60.0, 18 / 60.0),
            new DSO("trifid", 4.3, cra(18, 2, 23), cdeg(-23, -1, -48), 0, 28 / 60.0, 28 / 60.0),
            new DSO("globular", 6.3, cra(19, 39, 59.71), cdeg(-30, -57, -53.1), 111, 19 / 60.0, 19 / 60.0),
            new DSO("eagle", 6.4, cra(18, 18, 48), cdeg(-13, -49), 0, 70 / 60.0, 50 / 60.0),
            new DSO("globular", 6.4, cra(17, 17, 7.39), cdeg(43, 8, 9.4), 151, 14 / 60.0, 14 / 60.0),
            new DSO("globular", 6.5, cra(21, 33, 27.02), cdeg(0, -49, -23.7), 141, 16 / 60.0, 16 / 60.0),
            new DSO("globular", 6.5, cra(17, 1, 12.6), cdeg(-30, -6, -44.5), 131, 15 / 60.0, 15 / 60.0),
            new DSO("globular", 6.6, cra(16, 57, 8.92), cdeg(-4, -5, -58.07), 124, 20 / 60.0, 20 / 60.0),
            new DSO("globular", 6.7, cra(16, 47, 14.18), cdeg(-1, -56, -54.7), 156, 16 / 60.0, 16 / 60.0),
            new DSO("globular", 6.8, cra(17, 2, 37.69), cdeg(-26, -16, -4.6), 156, 17 / 60.0, 17 / 60.0),
            new DSO("globular", 6.8, cra(18, 24, 32.89), cdeg(-24, -52, -11.4), 160, 11.2 / 60.0, 11.2 / 60.0),
            new DSO("bodes", 6.9, cra(9, 55, 33.2), cdeg(69, 3, 55), -80, 26.9 / 60.0, 14.1 / 60.0),
            new DSO("globular", 7.2, cra(21, 40, 22.12), cdeg(-23, -10, -47.5), 0, 12 / 60.0, 12 / 60.0),
            new DSO("globular", 7.3, cra(16, 17, 2.41), cdeg(-22, -58, -33.9), 10, 10 / 60.0, 10 / 60.0),
            new DSO("dumbbell", 7.4, cra(19, 59, 36.34), cdeg(22, 43, 16.09), 0, 8 / 60.0, 6.5 / 60.0),
            new DSO("globular", 7.6, cra(17, 37, 36.15), cdeg(-3, -14, -45.3), 19, 11 / 60.0, 11 / 60.0),
            new DSO("globular", 7.6, cra(13, 12, 55.25), cdeg(18, 10, 5.4), 28, 13 / 60.0, 13 / 60.0),
            new DSO("globular", 7.6, cra(18, 55, 3.33), cdeg(-30, -28, -47.5), 37, 12 / 60.0, 12 / 60.0),
            new DSO("globular", 7.6, cra(18, 31, 23.1), cdeg(-32, -20, -53.1), 46, 10.8 / 60.0, 10.8 / 60.0),
            new DSO("southern_pinwheel", 7.6, cra(13, 37, 0.9), cdeg(-29, -51, -57), 0, 12 / 60.0, 12 / 60.0),
            new DSO("globular", 7.7, cra(17, 19, 11.78), cdeg(-18, -30, -58.5), 119, 9.3 / 60.0, 9.3 / 60.0),
            new DSO("globular", 7.7, cra(5, 24, 10.59), cdeg(-24, -31, -27.3), 128, 8.7 / 60.0, 8.7 / 60.0),
            new DSO("globular", 7.8, cra(12, 39, 27.98), cdeg(-26, -44, -38.6), 137, 11 / 60.0, 11 / 60.0),
            new DSO("globular", 7.9, cra(18, 43, 12.76), cdeg(-32, -17, -31.6), 146, 8 / 60.0, 8 / 60.0),
            new DSO("pinwheel", 7.9, cra(14, 3, 12.6), cdeg(54, 20, 56), -150, 28 / 60.0, 22 / 60.0),
            new DSO("whirlpool", 6.1, cra(13, 29, 50.82), cdeg(47, 11, 47.6), -110, 40 / 60.0, 30 / 60.0),

            // Other bright objects, also bright ones from the Messier catalogue
            new DSO("crab", 7.4, cra(5, 34, 31.94), cdeg(22, 0, 52.2), -42.86, 7 / 60.0, 7 / 60.0),
            new DSO("ring", 7.8, cra(18, 53, 35.079), cdeg(33, 1, 45.03), 0, 230 / 3600.0, 230 / 3600.0)
    ));

    /**
     * Shared per-frame state written by setState at the start of each renderAll call; render and
     * genMatrix depend on these values rather than on parameters.
     */
    private static BufferBuilder bufferBuilder;
    private static Matrix4f matrix;
    private static double depth;

    /**
     * Appends to the shared static list, so the object is drawn on every later renderAll call;
     * nothing here removes entries or checks for duplicates.
     */
    public static void add(DSO dso) {
        dsos.add(dso);
    }

    private static void setState(BufferBuilder bufferBuilder, Matrix4f matrix, double depth) {
        DSRenderer.bufferBuilder = bufferBuilder;
        DSRenderer.matrix = matrix;
        DSRenderer.depth = depth;
    }

    /**
     * Copies the stored sky matrix so the shared matrix is left untouched. Because JOML rotate
     * post-multiplies, the last rotation acts on the vertices first: the quad is spun by its
     * orientation about its own axis, then tilted by declination, then swung around to its RA. RA
     * and declination are taken as degrees here.
     */
    private static Matrix4f genMatrix(DSO dso) {
        Matrix4f mat = new Matrix4f(matrix);
        mat.rotate(Axis.XP.rotationDegrees((float)(180 - dso.getRA())));
        mat.rotate(Axis.ZN.rotationDegrees((float)(dso.getDE())));
        mat.rotate(Axis.YN.rotationDegrees((float)(dso.getOrientation())));
        return mat;
    }

    private static void render(DSO dso) {
        try {
            // Falls back to the placeholder texture if binding the object's texture throws.
            RenderSystem.setShaderTexture(0, dso.getTexture());
        } catch (Exception e) {
            RenderSystem.setShaderTexture(0, ResourceLocation.fromNamespaceAndPath(Astrocraft.MOD_ID, "textures/placeholder.png"));
        }

        // Render at correct brightness and draw texture
        float b = 0.005f * (float)dso.getBrightness() * Astrocraft.CONFIG.DSOBrightness * LightingManager.getDeepskyVisibility();
        // The final grey level is 0.005 × surface brightness × the configured DSO brightness ×
        // deep-sky visibility; for example 0.855 × 100 × 1 gives about 0.43 in each of red, green
        // and blue.
        RenderSystem.setShaderColor(b, b, b, 1.0f);
        // Colour is added on top of what is already drawn, scaled by source alpha, so overlapping
        // objects brighten each other. The alpha factors ZERO and ONE keep the destination alpha
        // unchanged.
        RenderSystem.blendFuncSeparate(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE,
            GlStateManager.SourceFactor.ZERO,
            GlStateManager.DestFactor.ONE
        );
        // The quad's half extents are the tangent of half the angular width and height.
        // BufferHelper receives height first, then width.
        float width = (float)tan(dso.getWidth() / 2);
        float height = (float)tan(dso.getHeight() / 2);

        (new RenderUtils.BufferHelper(height, width)).texture().draw(genMatrix(dso));
    }

    /**
     * setState must run before the loops, since render and genMatrix read the fields it sets.
     */
    public static void renderAll(BufferBuilder bufferBuilder, Matrix4f matrix, double depth) {
        setState(bufferBuilder, matrix, depth);

        for(DSO dso: dsos) {
            // The comparison is strict, so an object whose magnitude equals the current limit plus
            // the spyglass bonus is skipped.
            if (dso.getMagnitude() < Astrocraft.getMagnitudeLimit() + Astrocraft.getSpyglassMagnitudeBonus()){
                render(dso);
            }
        }

        // Custom objects are rebuilt from the config on every call, so edits to the config take
        // effect on the next frame without being added to the shared list.
        for(ConfigurableDSO cdso: Astrocraft.CONFIG.customDSOs) {
            DSO dso = cdso.genDSO();
            if (dso.getMagnitude() < Astrocraft.getMagnitudeLimit() + Astrocraft.getSpyglassMagnitudeBonus()){
                render(dso);
            }
        }
    }
}
