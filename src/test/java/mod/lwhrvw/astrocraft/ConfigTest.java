package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.systems.RenderSystem.Draw;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void configFileSettingsTakeEffect() throws Exception {
        Path file = Path.of("config", "astrocraft.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"magnitudeLimit": 3, "enableSkybox": false,
                 "customDSOs": [{"name": "Not A Path!", "magnitude": 1, "ra": 10, "de": 20, "width": 1, "height": 1}]}
                """);
        try {
            TestGame.start();
        } finally {
            Files.delete(file);
        }
        List<Draw> draws = TestGame.frame(18000);
        // 180 catalogue stars are magnitude 3 or brighter
        assertEquals(4 * 180 + 4, draws.get(0).vertices());
        assertEquals(0, TestGame.textured(draws, "textures/deepsky/skybox").size());
        // None of the list passes (Orion, at magnitude 3, is cut: the cut is strict), and the
        // custom object with a bad name gets the placeholder
        assertEquals(0, TestGame.textured(draws, "textures/deepsky/").size());
        assertEquals(1, TestGame.textured(draws, "textures/placeholder.png").size());
        // Settings the file leaves out keep their defaults
        assertEquals(true, Astrocraft.CONFIG.enableDSO);
    }
}
