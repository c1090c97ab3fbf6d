/*
 * Draws each planet from the views PlanetManager.update last filled as a textured quad toward its
 * place on the sky. Each quad is tinted by the planet's colour and sized to its angular radius.
 */
package mod.lwhrvw.astrocraft.planets;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.MathFuncs;
import mod.lwhrvw.astrocraft.RenderUtils;
import mod.lwhrvw.astrocraft.StarRenderer;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Draws the planets and moons as textured disks of their angular size. */
public class PlanetRenderer {

    public static void renderAll(BufferBuilder bufferBuilder, Matrix4f matrix) {
        // Set once for every planet, matching the POSITION_TEX format the textured helper builds.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        for (PlanetManager.PlanetView view : PlanetManager.getPlanetViews()) {
            // Turn local -Y, where the quad lies, to the planet's place on the sky
            Vector3f pos = StarRenderer.getPosition(view.viewPos());
            Matrix4f mat = new Matrix4f(matrix).rotate(new Quaternionf().rotationTo(0, -1, 0, pos.x, pos.y, pos.z));
            Vector3f color = view.planet().getColor();
            RenderSystem.setShaderColor(color.x, color.y, color.z, 1.0F);
            RenderSystem.setShaderTexture(0, ResourceLocation.fromNamespaceAndPath(Astrocraft.MOD_ID, "textures/planets/" + view.planet().getModel() + ".png"));
            // The quad lies at unit distance, so a half-width of tan(radius) spans the angular
            // radius; 0.25 degrees gives about 0.00436.
            float size = (float) MathFuncs.tan(view.radius());
            (new RenderUtils.BufferHelper(size, size)).texture().draw(mat);
        }
    }
}
