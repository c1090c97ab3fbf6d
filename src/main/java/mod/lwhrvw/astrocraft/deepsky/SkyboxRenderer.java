/*
 * Draws a background sky cube with six textured faces, each a single quad drawn at once through
 * its own buffer. render sets one shared colour and additive blend, builds a fixed base
 * orientation, then derives each face's matrix by a further 90 or 180 degree turn. renderSquare
 * picks smooth textures while the spyglass is in use and noisy ones otherwise. getSkyboxBrightness
 * combines the config brightness, a lower cap while the spyglass is in use, visibility, the
 * spyglass surface brightness and a penalty for low magnitude limits.
 */
package mod.lwhrvw.astrocraft.deepsky;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.LightingManager;
import mod.lwhrvw.astrocraft.RenderUtils;
import mod.lwhrvw.astrocraft.SpyglassManager;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SkyboxRenderer {
    /**
     * Builds and draws one face immediately, so each call is independent; the texture must be
     * bound before drawWithShader, which is why it is set after the vertices but before the draw.
     */
    public static void renderSquare(BufferBuilder bufferBuilder, Matrix4f matrix, String name) {
        BufferBuilder bb = RenderUtils.setupBuffer(bufferBuilder, VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);

        final float DIST = 100.0f;
        // The quad lies on the plane z = -100 and spans ±100 in x and y. The v coordinate runs
        // from 1 at the bottom to 0 at the top, so the image's top row maps to +y.
        bb.addVertex(matrix, -DIST, -DIST, -DIST).setUv(0, 1);
        RenderUtils.nextVertex(bb);
        bb.addVertex(matrix, DIST, -DIST, -DIST).setUv(1, 1);
        RenderUtils.nextVertex(bb);
        bb.addVertex(matrix, DIST, DIST, -DIST).setUv(1, 0);
        RenderUtils.nextVertex(bb);
        bb.addVertex(matrix, -DIST, DIST, -DIST).setUv(0, 0);
        RenderUtils.nextVertex(bb);

        // The texture is picked on every call, so switching the spyglass changes the texture set
        // on the next frame.
        if (SpyglassManager.isInUse()) {
            RenderSystem.setShaderTexture(0, ResourceLocation.fromNamespaceAndPath(Astrocraft.MOD_ID, "textures/deepsky/skybox-smooth/" + name + ".png"));
        } else {
            RenderSystem.setShaderTexture(0, ResourceLocation.fromNamespaceAndPath(Astrocraft.MOD_ID, "textures/deepsky/skybox-noisy/" + name + ".png"));
        }

        BufferUploader.drawWithShader(bb.buildOrThrow());
    }

    public static float getSkyboxBrightness() {
        // Example: a config brightness of 100 gives 1.0, capped to 0.5 while the spyglass is in
        // use. A magnitude limit of 6 multiplies by 1.25^-2 = 0.64, while any limit of 8 or more
        // leaves the factor at 1. The spyglass term uses the square root of the surface brightness
        // multiplier, so a multiplier of 0.25 halves the result.
        float b = 0.01f * Astrocraft.CONFIG.DSOBrightness;  // scale to [0, 1]
        b = Mth.clamp(b, 0, SpyglassManager.isInUse() ? 0.5f : 1.0f);  // lower cap while using the spyglass
        b *= LightingManager.getDeepskyVisibility();
        b *= Math.sqrt(SpyglassManager.getSurfaceBrightnessMultiplier());
        b *= Math.min(1, Math.pow(1.25, Astrocraft.CONFIG.magnitudeLimit - 8)); // dim for magnitude limits below 8
        return b;
    }

    public static void render(BufferBuilder bufferBuilder, Matrix4f matrix) {
        // Basic setup
        float b = getSkyboxBrightness();
        Vector3f color = ColorUtils.fromHex(Astrocraft.CONFIG.skyboxColor);
        // All six faces share this colour, which is the configured hex colour scaled by the skybox
        // brightness; the blend below adds it onto the sky already drawn.
        RenderSystem.setShaderColor(color.x * b, color.y * b, color.z * b, 1.0f);
        RenderSystem.blendFuncSeparate(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE,
            GlStateManager.SourceFactor.ZERO,
            GlStateManager.DestFactor.ONE
        );

        // Orient to sky
        Matrix4f base = new Matrix4f(matrix)
            .rotate(Axis.XP.rotationDegrees(-12.859497f))
            .rotate(Axis.ZP.rotationDegrees(-27.1284f))
            .rotate(Axis.YP.rotationDegrees(-122.932f))
            .rotate(Axis.ZP.rotationDegrees(180))
            .rotate(Axis.YP.rotationDegrees(22.5f));

        // Z+ (N)
        Matrix4f pz = new Matrix4f(base);
        // The base matrix applies a fixed chain of rotations that aligns the cube with the sky.
        // Their order matters because each acts in the frame left by the one before. The front
        // face uses the base unchanged, facing -z in base space.
        renderSquare(bufferBuilder, pz, "front");
        // Y+ (U)
        Matrix4f py = new Matrix4f(base)
                .rotate(Axis.XP.rotationDegrees(90));
        // A +90° turn about X swings the front quad up to form the top face.
        renderSquare(bufferBuilder, py, "top");
        // X+ (E)
        Matrix4f px = new Matrix4f(base)
                .rotate(Axis.YN.rotationDegrees(90));
        // Turning the front quad about the negative Y axis places it on the +X side, the right
        // face.
        renderSquare(bufferBuilder, px, "right");
        // X- (W)
        Matrix4f nx = new Matrix4f(base)
                .rotate(Axis.YP.rotationDegrees(90));
        // The opposite turn about +Y places it on the -X side, the left face.
        renderSquare(bufferBuilder, nx, "left");
        // Z- (S)
        Matrix4f nz = new Matrix4f(base)
                .rotate(Axis.YP.rotationDegrees(180));
        // A half turn about Y faces the quad the other way for the back face.
        renderSquare(bufferBuilder, nz, "back");
        // Y- (D)
        Matrix4f ny = new Matrix4f(base)
                .rotate(Axis.XN.rotationDegrees(90));
        // A turn about the negative X axis is the reverse of the top face's rotation and gives the
        // bottom face.
        renderSquare(bufferBuilder, ny, "bottom");
    }
}
