package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;

/** Small helpers shared by the sky renderers. */
public class RenderUtils {

    /**
     * Begins a fresh buffer. The builder passed in may be null or already built: since 1.21 a
     * builder is not reused, so it is only there for the callers' convenience.
     */
    public static BufferBuilder setupBuffer(BufferBuilder bufferBuilder, VertexFormat.Mode mode, VertexFormat format) {
        return Tesselator.getInstance().begin(mode, format);
    }

    /** Ends a vertex. Nothing is left to do since 1.21, where a vertex ends by itself. */
    public static void nextVertex(BufferBuilder bufferBuilder) { }

    /** Turns additive blending on or off, and depth writes per the flag. */
    public static void useBlend(boolean blend, boolean depthMask) {
        if (blend) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        } else {
            RenderSystem.disableBlend();
        }
        RenderSystem.depthMask(depthMask);
    }

    /**
     * Draws one quad at unit distance around local -Y, spanning +-x along local X and +-z along
     * local Z.
     */
    public static class BufferHelper {
        private final float x, z;
        private boolean textured = false;

        public BufferHelper(float x, float z) {
            this.x = x;
            this.z = z;
        }

        /** Draw with texture coordinates instead of a plain colour. */
        public BufferHelper texture() {
            textured = true;
            return this;
        }

        public void draw(Matrix4f matrix) {
            BufferBuilder bb = setupBuffer(null, VertexFormat.Mode.QUADS, textured ? DefaultVertexFormat.POSITION_TEX : DefaultVertexFormat.POSITION_COLOR);
            vertex(bb, matrix, -x, -z, 0, 0);
            vertex(bb, matrix, x, -z, 1, 0);
            vertex(bb, matrix, x, z, 1, 1);
            vertex(bb, matrix, -x, z, 0, 1);
            BufferUploader.drawWithShader(bb.buildOrThrow());
        }

        private void vertex(BufferBuilder bb, Matrix4f matrix, float vx, float vz, float u, float v) {
            bb.addVertex(matrix, vx, -1, vz);
            if (textured) bb.setUv(u, v);
            else bb.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
