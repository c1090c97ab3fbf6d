package mod.lwhrvw.astrocraft.planets.sources;

import mod.lwhrvw.astrocraft.planets.Body;

/** Anything that supplies bodies for the sky. */
public interface Source {
    Iterable<Body> getBodies();
}
