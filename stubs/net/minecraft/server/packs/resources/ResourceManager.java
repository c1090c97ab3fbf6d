/*
 * Reads assets only from the classpath, not from the game's resource packs.
 */
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's resource manager: reads assets/namespace/path from the classpath. */
public class ResourceManager {
    public InputStream open(ResourceLocation location) throws IOException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        InputStream stream = ResourceManager.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) throw new FileNotFoundException(location.toString());
        return stream;
    }
}
