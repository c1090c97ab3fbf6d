package net.minecraft.server.packs.resources;

/** Stand-in for the game's simple reload listener: run with the resource manager. */
@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
