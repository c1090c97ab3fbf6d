package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Stand-in for the game's level renderer: the sky pass posts AFTER_SKY with a pose stack holding
 * only the camera rotation, and the projection of the current field of view.
 */
public class LevelRenderer {
    public void renderSky() {
        LocalPlayer camera = Minecraft.getInstance().getCameraEntity();
        float yRot = camera != null ? camera.getYRot() : 0;
        float xRot = camera != null ? camera.getXRot() : 0;
        float fovModifier = camera != null ? camera.getFieldOfViewModifier() : 1;
        Quaternionf rotation = new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0);
        PoseStack poseStack = new PoseStack();
        poseStack.mulPose(rotation.conjugate());
        float fov = (float) Math.toRadians(Minecraft.getInstance().options.fov * fovModifier);
        Matrix4f projection = new Matrix4f().perspective(fov, 16f / 9f, 0.05f, 1024f);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, projection));
    }
}
