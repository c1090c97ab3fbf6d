package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * Stand-in for the game's render system. Nothing is rendered: the state the mod sets is kept, and
 * each draw is recorded in DRAWS and printed as one line.
 */
public class RenderSystem {

    /** One draw call as the stand-in renderer saw it. */
    public record Draw(String mode, String format, int vertices, String shader, ResourceLocation texture, float[] color, boolean blend) { }

    public static final List<Draw> DRAWS = new ArrayList<>();
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    private static final float[] shaderColor = {1, 1, 1, 1};
    private static ResourceLocation texture;
    private static ShaderInstance shader;
    private static boolean blend;

    public static void clearColor(float r, float g, float b, float a) { }

    public static void colorMask(boolean r, boolean g, boolean b, boolean a) { }

    public static void clear(int mask, boolean onOsx) { }

    public static void depthMask(boolean flag) { }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) { }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) { }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /** Binds a texture; one missing from the assets is logged, as the game logs it. */
    public static void setShaderTexture(int unit, ResourceLocation location) {
        texture = location;
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        if (RenderSystem.class.getClassLoader().getResource(path) == null) {
            System.out.println("Missing texture: " + location);
        }
    }

    /** Records one draw of the mesh with the given shader and the current state. */
    public static void draw(MeshData mesh, ShaderInstance program) {
        ShaderInstance used = program != null ? program : shader;
        ResourceLocation bound = mesh.format() == DefaultVertexFormat.POSITION_TEX ? texture : null;
        Draw draw = new Draw(mesh.mode().name(), mesh.format().toString(), mesh.vertexCount(),
                String.valueOf(used), bound, shaderColor.clone(), blend);
        DRAWS.add(draw);
        System.out.println("draw " + draw.mode + " " + draw.format + " vertices=" + draw.vertices + " shader=" + draw.shader
                + (bound != null ? " texture=" + bound : "") + " color=" + Arrays.toString(draw.color) + " blend=" + draw.blend
                + " centre=" + mesh.positions().stream().reduce(new Vector3f(), Vector3f::add).div(mesh.vertexCount()).toString(FORMAT));
    }
}
