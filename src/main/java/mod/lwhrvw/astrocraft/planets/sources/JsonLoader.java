package mod.lwhrvw.astrocraft.planets.sources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mod.lwhrvw.astrocraft.Astrocraft;
import mod.lwhrvw.astrocraft.planets.Asteroid;
import mod.lwhrvw.astrocraft.planets.Body;
import mod.lwhrvw.astrocraft.planets.Comet;
import mod.lwhrvw.astrocraft.planets.Planet;
import mod.lwhrvw.astrocraft.planets.StarBody;
import mod.lwhrvw.astrocraft.planets.position.Equatorial;
import mod.lwhrvw.astrocraft.planets.position.Orbit;
import mod.lwhrvw.astrocraft.planets.position.Positioner;
import mod.lwhrvw.astrocraft.utils.ColorUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Vector3f;

/**
 * This class takes any JSON file which matches the schema and loads all data
 * into a collection of body objects.
 */
public class JsonLoader implements Source{

    private static class JsonData{
        public String type, position, id, primary;
        public String[] aliases = new String[0];

        // Orbital parameters
        public double epoch = 2451545.0, a, T, e, i, n, w, M,
            ra, de, pa = 0.0, pra = 0.0, pde = 0.0, rv = 0.0, // equatorial coords
            dist = 0.0, // parsecs, used instead of parallax angle if set
            G = 0.15, // slope parameter, H-G model
            bvi = 0.75, // approximate B-V index
            M1, K1, // comet magnitude
            H, // asteroid magnitude
            m, B = 0.0, // apparent magnitude and extinction
            temp, // Kelvin
            diam = 0.0, // km
            albedo = 0.2;

        public class Variability{
            public String type;
            public double period, amplitude, duration, secondary, epoch; // days, magnitude

            public Variability(){
                type = null;
                period = 0;
                amplitude = 0;
                duration = 0;
                secondary = 0;
                epoch = 0;
            }
        }
        public Variability variability;

        public String model;
    }

    private ArrayList<Body> bodies;

    public JsonLoader(){ bodies = new ArrayList<Body>(); }

    /**
     * Try to load the specified resource file.
     *
     * @param resources
     * @param path Resource key, as string
     * @return The loaded bodies, or null if the asset could not be loaded
     */
    public static JsonLoader loadFile(ResourceManager resources, String path){
        // An unparsable path or an unreadable asset is logged, and the method returns null.
        ResourceLocation id = ResourceLocation.tryBySeparator(path, ':');

        if (id != null) {
            try (InputStream stream = resources.open(id)) {
                return loadFile(stream);
            }
            catch (IOException e){
                Astrocraft.log("Unable to load asset: " + id);
                e.printStackTrace();
            }
        } else {
            Astrocraft.log("Unable to load asset: " + path);
        }
        return null;
    }

    /**
     * Load bodies from a JSON stream of resource manager
     */
    private static JsonLoader loadFile(InputStream stream){

        Gson gson = new Gson();

        List<JsonData> entries = gson.fromJson(
            new JsonReader(new InputStreamReader(stream)),
            new TypeToken<List<JsonData>>(){}.getType()
        );

        JsonLoader loader = new JsonLoader();
        // Entries whose type is not one of these four are skipped without notice.
        for(JsonData entry : entries){
            switch(entry.type){
                case "star":
                    loader.addStar(entry); break;
                case "planet":
                    loader.addPlanet(entry); break;
                case "asteroid":
                    loader.addAsteroid(entry); break;
                case "comet":
                    loader.addComet(entry); break;
            }
        }

        return loader;
    }

    /**
     * Converts a Julian date into years since J2000.
     */
    private double getInternalEpoch(double epoch){

        // J2000.0 is JD 2451545.0 and a Julian year is 365.25 days, so JD 2451910.25 gives 1.0.
        return (epoch - 2451545.0) / 365.25;
    }

    private Orbit getOrbit(JsonData data){

        double epoch = getInternalEpoch(data.epoch);

        // sync receives running sums (n, n + w, n + w + M) rather than the raw values, so each
        // argument includes the ones before it.
        return new Orbit(data.a, data.T, data.e, data.i)
          .sync(epoch, data.n, data.n + data.w, data.n + data.w + data.M);
    }

    private Equatorial getEquatorial(JsonData data){

        double epoch = getInternalEpoch(data.epoch);
        // Distance is in AU, at 206264.8 AU per parsec. A positive dist in parsecs wins. Otherwise
        // pa is read as parallax in milliarcseconds, so pa = 100 gives 10 pc, about 2.06 million
        // AU.
        double dist = StarBody.AU_PER_PARSEC * (data.dist > 0.0 ? data.dist : 1000.0 / data.pa);
        Equatorial position = new Equatorial(data.ra, data.de, dist);
        // Proper motion is set only when some rate is nonzero. pra and pde are scaled by
        // 1/3,600,000, which converts milliarcseconds to degrees.
        if(data.pra != 0.0 || data.pde != 0.0 || data.rv != 0.0)
            position.setProperMotion(epoch,
                    data.pra * 2.7777778e-7,
                    data.pde * 2.7777778e-7,
                    data.rv * 0.21094528577 // km/s to AU/year
                );
        return position;
    }

    /**
     * This method sets up the Positioner object based on the provided data.
     * Generally, you have to specify it. But there are cases where it can be
     * inferred based on what is provided.
     */
    private Positioner getPositioner(JsonData data){

        // A missing or unrecognised position falls back to the same rule: stars get equatorial
        // coordinates and everything else gets an orbit.
        if(data.position == null) // No type specified
            if(data.type.equals("star"))
                return getEquatorial(data);
            else
                return getOrbit(data);

        else switch(data.position){ // Use the type specified
            case "orbit": return getOrbit(data);
            case "equatorial": return getEquatorial(data);
            default: // Unknown type, infer it
                return (data.type.equals("star")) ? getEquatorial(data) : getOrbit(data);
        }
    }

    private void addStar(JsonData data){

        // This is the distance modulus, with B added to the apparent magnitude. For m = 1, B = 0
        // and dist = 10 pc: 1 - 5 + 5 = 1. Parallax is floored at 0.01 mas so the logarithm stays
        // finite for zero or negative values.
        double absMagn = (data.m + data.B)
            + (data.dist > 0
                ? 5.0 * Math.log10(1.0 / data.dist) // distance in parsecs
                : 5.0 * Math.log10(Math.max(0.01, data.pa) / 1000.0)) // parallax in mas, avoid small values
            + 5.0; // conversion to absolute magnitude

        // The id is primary + '.' + id, so a null primary gives the prefix "null.".
        StarBody star = new StarBody(
                data.primary + '.' + data.id,
                getPositioner(data),
                absMagn,
                data.temp,
                6.6846e-9 * data.diam);

        // A scatter star with a period splits the amplitude evenly between its periodic and random
        // parts. Without a period it is all scatter. Unrecognised types add no variability.
        if(data.variability != null && data.variability.type != null)
            if(data.variability.type.equals("scatter"))
                if(data.variability.period > 0){
                    star.setPeriodicVariability(data.variability.period, data.variability.amplitude/2);
                    star.setScatter(data.variability.amplitude/2);
                } else
                    star.setScatter(data.variability.amplitude);
            else if(data.variability.type.equals("cepheid"))
                star.setPeriodicVariability(data.variability.period, data.variability.amplitude);
            else if(data.variability.type.equals("eclipse"))
                star.setPeriodicEclipse(getInternalEpoch(data.variability.epoch), data.variability.period,
                    data.variability.amplitude, data.variability.duration, data.variability.secondary);

        if(data.aliases.length > 0) star.alias(data.aliases);
        bodies.add(star);
    }

    private void addAsteroid(JsonData data){

        Body asteroid = new Asteroid(
                data.primary + '.' + data.id,
                getPositioner(data),
                data.H,
                data.G,
                ColorUtils.fromIndex(data.bvi)
              ).alias(data.aliases);

        bodies.add(asteroid);
    }

    private void addPlanet(JsonData data){

        String id = data.primary + '.' + data.id;
        // Planets without a model fall back to "moon".
        String modelID = data.model != null ? data.model : "moon";
        Positioner pos = getPositioner(data);
        // 6.6846e-9 converts km to AU, and stars use the same factor. A diameter of 1,392,700 km
        // becomes about 0.0093 AU.
        double diamAU = 6.6846e-9 * data.diam;
        Vector3f color = ColorUtils.fromIndex(data.bvi);

        Body planet = new Planet(id, pos, modelID, diamAU, data.albedo, color);
        planet.alias(data.aliases);
        bodies.add(planet);
    }

    private void addComet(JsonData data){

        // Comets use the bare id, without the primary prefix that the other bodies get.
        Body comet = new Comet(
                data.id,
                getPositioner(data),
                data.M1,
                data.K1
            ).alias(data.aliases);

        bodies.add(comet);
    }

    @Override
    public Iterable<Body> getBodies(){

        return bodies;
    }
}
