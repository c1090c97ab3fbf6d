/*
 * Loads the bodies from the mod's data file once, links each body to its primary, and checks where
 * they stand and how bright they look against known sky values. Other tests build bodies and
 * orbits directly, so each magnitude rule, each kind of variability and the extremes of an
 * eccentric orbit can be checked with simple numbers. The last test reads a small test file and
 * captures printed output to check that unreadable paths are logged. The game is started before
 * any loading, and every test shares the static list of bodies.
 */
package mod.lwhrvw.astrocraft.planets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.StarRenderer;
import mod.lwhrvw.astrocraft.TestGame;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.sources.JsonLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlanetsTest {

    /**
     * KM is the number of AU in one kilometre and PARSEC the number of AU in one parsec, since
     * positions are in AU.
     */
    static final double KM = 6.6846e-9, PARSEC = 206264.806;
    static List<Body> bodies = new ArrayList<>();

    @BeforeAll
    static void start() {
        TestGame.start();
        JsonLoader.loadFile(new ResourceManager(), "astrocraft:bodies.json").getBodies().forEach(bodies::add);
        // Runs only after the whole list is filled, so each body is matched against every loaded
        // body.
        bodies.forEach(body -> body.findPrimary(bodies));
    }

    static Body body(String name) {
        // get() throws if no body has the name, which fails the calling test.
        return bodies.stream().filter(b -> b.is(name)).findFirst().get();
    }

    static double magnitude(String name, double time) {
        return body(name).getMagnitude(body(name).getPosition(time), body("earth").getPosition(time), time);
    }

    @Test
    void dataFileBodiesAtJ2000() {
        // Moon around Earth; Venus and Jupiter as seen on 1 January 2000 (-4.1 and -2.5)
        assertEquals(0.00257, body("moon").getPosition(0).distance(body("earth").getPosition(0)), 0.0002);
        assertEquals(-4.1, magnitude("venus", 0), 0.3);
        assertEquals(-2.5, magnitude("jupiter", 0), 0.3);
    }

    @Test
    void sunSeenFromEarthIsWhereTheTropicalAngleSaysAtAnyDate() {
        for (long day : new long[] {0, 3000, 9847}) {
            // 24000 ticks make a day and 6000 is noon, so the three days give widely spread dates
            // at the same hour.
            Minecraft.getInstance().level.setDayTime(day * 24000 + 6000);
            double time = PlanetManager.getTime();
            Vector3f sun = StarRenderer.getPosition(body("sun").getPosition(time).sub(body("earth").getPosition(time)));
            Vector3f meanSun = StarRenderer.getPosition(PlanetManager.getTropicalAngle(), PlanetManager.getSunDeclination());
            // The 2.5 degree allowance covers the true Sun running ahead of or behind the mean Sun
            // through the year.
            assertTrue(Math.toDegrees(sun.angle(meanSun)) < 2.5, "day " + day);
        }
    }

    @Test
    void magnitudeRules() {
        Vector3d earth = new Vector3d(1, 0, 0);
        StarBody sun = new StarBody("sun", null, 4.83, 5772, 1392700 * KM);
        // M + 5 log10(d / 10 pc) with d = 1 AU gives 4.83 + 5 log10(1 / 2062648) = 4.83 - 31.57 =
        // -26.74.
        assertEquals(-26.74, sun.getMagnitude(new Vector3d(), earth, 0), 0.02);
        Planet moon = new Planet("earth.moon", null, "moon", 3474.8 * KM, 0.12, new Vector3f(1));
        Vector3d fullMoon = new Vector3d(1.00257, 0, 0);
        assertEquals(-12.7, moon.getMagnitude(fullMoon, earth, 0), 0.1);
        // A radius of 1737.4 km at 0.00257 AU (about 384,500 km) subtends about 0.259 degrees.
        assertEquals(0.259, moon.getAngularRadius(fullMoon, earth), 0.002);
        Asteroid ceres = new Asteroid("sun.ceres", null, 3.34, 0.12, new Vector3f(1));
        // Ceres sits 2 AU from the Sun and 1 AU from Earth, on one line, so there is no phase
        // term: 3.34 + 5 log10(2 × 1).
        assertEquals(3.34 + 5 * Math.log10(2), ceres.getMagnitude(new Vector3d(2, 0, 0), earth, 0), 1e-9);
        Comet halley = new Comet("halley", null, 5.5, 8);
        assertEquals(5.5 + 8 * Math.log10(2), halley.getMagnitude(new Vector3d(2, 0, 0), earth, 0), 1e-9);
    }

    @Test
    void variability() {
        Vector3d tenParsecs = new Vector3d(10 * PARSEC, 0, 0), here = new Vector3d();
        StarBody cepheid = new StarBody("cepheid", null, 1, 6000, 0);
        cepheid.setPeriodicVariability(10, 0.5);
        // At 10 parsecs the distance term is zero, so the magnitude is 1 plus the variation; 2.5
        // days is a quarter of the 10 day period. Times are in years, hence the division by
        // 365.25.
        assertEquals(1.5, cepheid.getMagnitude(tenParsecs, here, 2.5 / 365.25), 1e-6);

        StarBody scatter = new StarBody("scatter", null, 1, 3600, 0);
        scatter.setScatter(0.3);
        double first = scatter.getMagnitude(tenParsecs, here, 0);
        boolean varies = false;
        // Every reading at the same time must stay within 0.3 of magnitude 1, and at least one
        // must differ from the first.
        for (int i = 0; i < 50; i++) {
            double m = scatter.getMagnitude(tenParsecs, here, 0);
            assertTrue(Math.abs(m - 1) <= 0.3 + 1e-9);
            varies |= Math.abs(m - first) > 1e-6;
        }
        assertTrue(varies);

        StarBody eclipsing = new StarBody("eclipsing", null, 1, 13000, 0);
        eclipsing.setPeriodicEclipse(0, 2, 1.2, 0.4, 0.1);
        // Each pair is a day and the expected fading. Day 200.1 lies 0.1 day into the
        // hundred-and-first 2-day cycle, so it fades as much as day 0. Mid-cycle gives the shallow
        // 0.1 dip.
        double[][] daysAndChange = {{0, 1.2}, {200.1, 1.2}, {0.5, 0}, {1, 0.1}, {1.5, 0}};
        for (double[] dc : daysAndChange) {
            assertEquals(1 + dc[1], eclipsing.getMagnitude(tenParsecs, here, dc[0] / 365.25), 1e-6, "day " + dc[0]);
        }
    }

    @Test
    void eccentricOrbitReachesPerihelionAndAphelion() {
        // Setting the perihelion equal to the mean longitude makes the mean anomaly 0 at the
        // epoch, so time 0 is perihelion, at a(1 - e). Half a period later the mean anomaly is 180
        // degrees, and the solver returns pi, giving aphelion at a(1 + e).
        Orbit halley = new Orbit(17.834, 75.32, 0.96714, 162.26).sync(0, 58.42, 169.75, 169.75);
        assertEquals(17.834 * (1 - 0.96714), halley.getPosition(0).length(), 1e-6);
        assertEquals(17.834 * (1 + 0.96714), halley.getPosition(75.32 / 2).length(), 1e-6);
    }

    @Test
    void loadFileSkipsUnknownTypesAndLogsUnreadablePaths() {
        JsonLoader loader = JsonLoader.loadFile(new ResourceManager(), "astrocraft:test-bodies.json");
        List<Body> loaded = new ArrayList<>();
        loader.getBodies().forEach(loaded::add);
        assertEquals(1, loaded.size());
        // A data-file star lands where the catalogue stars do, at its catalogue magnitude
        Vector3d vega = loaded.get(0).getPosition(0);
        // 279.23 and 38.78 are Vega's right ascension and declination in degrees.
        assertTrue(StarRenderer.getPosition(vega).distance(StarRenderer.getPosition(279.23, 38.78)) < 1e-3);
        assertEquals(0.03, loaded.get(0).getMagnitude(vega, new Vector3d(), 0), 1e-6);

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The loader reports failures on standard output, so that output is captured here. It is
        // restored in finally even if an assertion fails.
        System.setOut(new PrintStream(log));
        try {
            assertNull(JsonLoader.loadFile(new ResourceManager(), "astrocraft:missing.json"));
            assertNull(JsonLoader.loadFile(new ResourceManager(), "astrocraft:Bad Path.json"));
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("Unable to load asset: astrocraft:missing.json"));
        assertTrue(log.toString().contains("Unable to load asset: astrocraft:Bad Path.json"));
    }
}
