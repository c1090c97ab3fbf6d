package mod.lwhrvw.astrocraft;

import com.google.gson.Gson;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import mod.lwhrvw.astrocraft.config.AstrocraftConfig;
import mod.lwhrvw.astrocraft.planets.PlanetManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The mod's start: reads the config and hooks the sky, the spyglass and the data into the game. */
@Mod(Astrocraft.MOD_ID)
public class Astrocraft {

    public static final String MOD_ID = "astrocraft";

    // Read before any sky class is loaded, since they keep references to its option groups
    public static AstrocraftConfig CONFIG;

    public Astrocraft(IEventBus modBus) {
        CONFIG = loadConfig(Path.of("config", "astrocraft.json"));
        StarRenderer.reloadConfig();

        modBus.addListener(RegisterClientReloadListenersEvent.class, event -> event.registerReloadListener((ResourceManagerReloadListener) Astrocraft::reload));
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, Astrocraft::renderSky);
        NeoForge.EVENT_BUS.addListener(InputEvent.MouseScrollingEvent.class, Astrocraft::onMouseScroll);
        NeoForge.EVENT_BUS.addListener(ComputeFovModifierEvent.class, Astrocraft::onComputeFov);
    }

    /** Reads the config file, or gives the defaults when it is absent. */
    private static AstrocraftConfig loadConfig(Path path) {
        if (!Files.exists(path)) return new AstrocraftConfig();
        try (Reader reader = Files.newBufferedReader(path)) {
            return new Gson().fromJson(reader, AstrocraftConfig.class);
        } catch (IOException e) {
            log("Unable to read config " + path + ", using defaults");
            return new AstrocraftConfig();
        }
    }

    /** Loads the star catalogue and the solar system bodies. */
    private static void reload(ResourceManager resources) {
        try (InputStream stream = resources.open(ResourceLocation.fromNamespaceAndPath(MOD_ID, "stars.bin"))) {
            StarRenderer.loadFixedStars(stream);
        } catch (IOException e) {
            log("Unable to load asset: " + MOD_ID + ":stars.bin");
        }
        PlanetManager.reload(resources);
    }

    private static void renderSky(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        SkyRenderer.calcPositionMatrices(event.getPoseStack());
        PlanetManager.update();
        // The stars fade by day, as the constellation lines do
        RenderSystem.setShaderColor(1, 1, 1, getVisibility());
        StarRenderer.drawAll(SkyRenderer.getEquatorialMatrix(), event.getProjectionMatrix(), GameRenderer.getPositionColorShader());
        SkyRenderer.renderMain();
    }

    private static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!SpyglassManager.isInUse()) return;
        SpyglassManager.onMouseScroll(event.getScrollDeltaY());
        event.setCanceled(true); // Keep the hotbar where it is
    }

    private static void onComputeFov(ComputeFovModifierEvent event) {
        if (SpyglassManager.isInUse()) event.setNewFovModifier(event.getNewFovModifier() * SpyglassManager.getFovMultiplier());
    }

    /** Returns the level's day time, or 0 without a level. */
    public static long getWorldTime() {
        Minecraft client = Minecraft.getInstance();
        return client.level != null ? client.level.getDayTime() : 0;
    }

    /** Returns how dark the sky is, from 0 by day to 1 by night. */
    public static float getVisibility() {
        return LightingManager.getVisibility();
    }

    public static double getMagnitudeLimit() {
        return CONFIG.magnitudeLimit;
    }

    /** Positive when the spyglass shows fainter objects, since it is added to the limit. */
    public static double getSpyglassMagnitudeBonus() {
        return -SpyglassManager.getMagnitudeBonus();
    }

    public static void log(String message) {
        System.out.println("[Astrocraft] " + message);
    }
}
