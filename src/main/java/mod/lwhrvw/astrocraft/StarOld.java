package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws the constellation figures. */
public class StarOld {

    /**
     * Each figure is a list of polylines, and each point is a right ascension and a declination in
     * degrees (from d3-celestial's constellation lines).
     */
    private static final double[][][] LINES = {
            // Cassiopeia
            {{28.5989, 63.6701}, {21.454, 60.2353}, {14.1772, 60.7167}, {10.1268, 56.5373}, {2.2945, 59.1498}},
            // Orion: head and arm, body, belt
            {{91.893, 14.7685}, {88.5958, 20.2762}, {90.9799, 20.1385}, {92.985, 14.2088}, {90.5958, 9.6473}, {88.7929, 7.4071}, {81.2828, 6.3497}, {73.7239, 10.1508}},
            {{78.6345, -8.2016}, {81.1192, -2.3971}, {83.0017, -0.2991}, {81.2828, 6.3497}, {83.7845, 9.9342}, {88.7929, 7.4071}, {85.1897, -1.9426}, {86.9391, -9.6696}},
            {{85.1897, -1.9426}, {84.0534, -1.2019}, {83.0017, -0.2991}},
            // The Big Dipper
            {{183.857, 57.0326}, {165.932, 61.751}, {165.46, 56.3824}, {178.458, 53.6948}, {183.857, 57.0326}, {193.507, 55.9598}, {200.981, 54.9254}, {206.885, 49.3133}}
    };

    /**
     * Draws every figure on the sky sphere in one draw, in the shader colour already set. Blending
     * is turned on so they fade with its alpha, and stays on for the skybox and deepsky passes.
     */
    public static void renderLines(BufferBuilder bufferBuilder, Matrix4f matrix) {
        RenderUtils.useBlend(true, false);
        BufferBuilder bb = RenderUtils.setupBuffer(bufferBuilder, VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);
        for (double[][] line : LINES) {
            for (int i = 1; i < line.length; i++) {
                addPoint(bb, matrix, line[i - 1]);
                addPoint(bb, matrix, line[i]);
            }
        }
        BufferUploader.drawWithShader(bb.buildOrThrow());
    }

    private static void addPoint(BufferBuilder bb, Matrix4f matrix, double[] point) {
        Vector3f pos = StarRenderer.getPosition(point[0], point[1]);
        bb.addVertex(matrix, pos.x, pos.y, pos.z).setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
