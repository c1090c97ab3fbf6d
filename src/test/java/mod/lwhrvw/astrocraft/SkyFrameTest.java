package mod.lwhrvw.astrocraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem.Draw;
import com.mojang.blaze3d.vertex.MeshData;

import java.io.ByteArrayInputStream;
import java.util.List;

import mod.lwhrvw.astrocraft.planets.PlanetManager;

import net.minecraft.client.Minecraft;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SkyFrameTest {

    static final long MIDNIGHT = 18000, NOON = 6000;
    static Minecraft client;

    @BeforeAll
    static void start() {
        client = TestGame.start();
    }

    static MeshData buffer(StarRenderer.Level level) {
        return StarRenderer.getBuffer(level).getMesh();
    }

    @Test
    @Order(1)
    void midnightFrameDrawsStarsBodiesLinesSkyboxAndDeepsky() {
        List<Draw> draws = TestGame.frame(MIDNIGHT);
        // The three star buffers: every catalogue star to magnitude 6, then the dynamic and live stars
        assertEquals(4 * 5041 + 4, draws.get(0).vertices());
        assertEquals(1.0f, draws.get(0).color()[3], "stars fully shown at midnight");
        assertEquals(3, draws.stream().filter(d -> "position_color".equals(d.shader()) && d.mode().equals("QUADS")).count());
        assertEquals(1, draws.stream().filter(d -> d.mode().equals("DEBUG_LINES")).count());
        assertEquals(6, TestGame.textured(draws, "textures/deepsky/skybox-noisy/").size());
        // Nine of the listed deep-sky objects are brighter than magnitude 6
        assertEquals(9, TestGame.textured(draws, "textures/deepsky/").size() - 6);
        assertTrue(TestGame.textured(draws, "textures/deepsky/").stream().allMatch(d -> d.color()[0] > 0));
        // Every planet and the Moon get a quad; Mercury to Uranus and the Moon are bright enough
        // to be live stars; Earth is neither
        assertEquals(8, TestGame.textured(draws, "textures/planets/").size());
        assertEquals(4 * 7 + 4, buffer(StarRenderer.Level.LIVE).vertexCount());
        // The Sun, Algol, delta Cephei and Betelgeuse are dynamic stars; the Sun lies where the mean Sun is
        assertEquals(4 * 4 + 4, buffer(StarRenderer.Level.DYNAMIC).vertexCount());
        Vector3f meanSun = StarRenderer.getPosition(PlanetManager.getTropicalAngle(), PlanetManager.getSunDeclination());
        assertTrue(quadCentres(buffer(StarRenderer.Level.DYNAMIC)).stream().anyMatch(c -> c.angle(meanSun) < Math.toRadians(1)));
    }

    @Test
    @Order(2)
    void noonFrameHidesStarsLinesAndDeepsky() {
        List<Draw> draws = TestGame.frame(NOON);
        assertEquals(0f, draws.get(0).color()[3]);
        assertEquals(0f, draws.stream().filter(d -> d.mode().equals("DEBUG_LINES")).findFirst().get().color()[3]);
        assertTrue(TestGame.textured(draws, "textures/deepsky/").stream().allMatch(d -> d.color()[0] == 0));
    }

    @Test
    @Order(3)
    void spyglassScrollZoomsClampedAndNarrowsTheView() {
        TestGame.frame(MIDNIGHT); // The sky holds still from the last frame before scoping
        client.player.setScoping(true);
        for (int i = 0; i < 12; i++) client.mouseHandler.onScroll(1);
        assertEquals(0.001f, client.player.getFieldOfViewModifier(), 1e-6f, "zoom held at 1000");
        assertEquals(0, client.player.selectedSlot, "the hotbar stays");
        for (int i = 0; i < 12; i++) client.mouseHandler.onScroll(-1);
        assertEquals(0.1f, client.player.getFieldOfViewModifier(), 1e-6f, "zoom held at 10");
        client.mouseHandler.onScroll(1);
        assertEquals(15.85, SpyglassManager.getZoom(), 0.01);

        List<Draw> draws = TestGame.frame(MIDNIGHT);
        assertEquals(6, TestGame.textured(draws, "textures/deepsky/skybox-smooth/").size());
        // Culling keeps only the catalogue stars around the view, straight up
        Vector3f view = SpyglassManager.getEquatorialDirection().normalize(100);
        List<Vector3f> centres = quadCentres(buffer(StarRenderer.Level.STATIC));
        assertTrue(centres.size() > 1 && centres.size() < 100);
        assertTrue(centres.stream().allMatch(c -> c.distance(view) < 20));
        // The spyglass shows fainter bodies and deep-sky objects: Neptune, Ceres and all of the list
        assertEquals(4 * 8 + 4, buffer(StarRenderer.Level.LIVE).vertexCount());
        assertEquals(4 * 5 + 4, buffer(StarRenderer.Level.DYNAMIC).vertexCount());
        assertEquals(38, TestGame.textured(draws, "textures/deepsky/").size() - 6);

        client.player.setScoping(false);
        client.mouseHandler.onScroll(1);
        assertEquals(8, client.player.selectedSlot, "without the spyglass the hotbar moves");
        assertEquals(1f, client.player.getFieldOfViewModifier());
    }

    @Test
    @Order(4)
    void truncatedStarRecordIsDropped() {
        byte[] records = {16 * 5, 0, 0, 0, 0, 58, 16 * 4, 64, 0, 0};
        StarRenderer.loadFixedStars(new ByteArrayInputStream(records));
        StarRenderer.updateBuffers(StarRenderer.Level.STATIC);
        TestGame.frame(MIDNIGHT);
        assertEquals(4 + 4, buffer(StarRenderer.Level.STATIC).vertexCount());
    }

    /** The centre of each quad but the last, the empty one every buffer ends with. */
    static List<Vector3f> quadCentres(MeshData mesh) {
        List<Vector3f> p = mesh.positions();
        return java.util.stream.IntStream.range(0, p.size() / 4 - 1)
                .mapToObj(i -> new Vector3f(p.get(4 * i)).add(p.get(4 * i + 1)).add(p.get(4 * i + 2)).add(p.get(4 * i + 3)).div(4))
                .toList();
    }
}
