package net.minecraft.server.packs.resources;

/** Stand-in for the game's reload listener type. */
public interface PreparableReloadListener { }
