package mod.lwhrvw.astrocraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import mod.lwhrvw.astrocraft.example.SkyExample;

import net.minecraft.client.Minecraft;

/** Starts the mod as the game does, once a test JVM, and renders frames through the stand-in host. */
public class TestGame {

    public static Minecraft start() {
        return SkyExample.start(0, 0, 64, 0);
    }

    /** Renders one sky frame at the day time and returns its draws. */
    public static List<RenderSystem.Draw> frame(long dayTime) {
        Minecraft.getInstance().level.setDayTime(dayTime);
        RenderSystem.DRAWS.clear();
        Minecraft.getInstance().levelRenderer.renderSky();
        return List.copyOf(RenderSystem.DRAWS);
    }

    /** The draws whose bound texture path starts with the prefix. */
    public static List<RenderSystem.Draw> textured(List<RenderSystem.Draw> draws, String prefix) {
        return draws.stream().filter(d -> d.texture() != null && d.texture().getPath().startsWith(prefix)).toList();
    }
}
