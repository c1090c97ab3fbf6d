package net.minecraft.resources;

/** Stand-in for the game's resource location: a namespace and a path, checked as the game checks them. */
public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Splits "namespace:path" (the namespace defaults to minecraft); null when invalid. */
    public static ResourceLocation tryBySeparator(String id, char separator) {
        int at = id.indexOf(separator);
        try {
            return at < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(at == 0 ? "minecraft" : id.substring(0, at), id.substring(at + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
