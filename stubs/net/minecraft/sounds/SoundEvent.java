package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a game sound: its name. */
public record SoundEvent(ResourceLocation location) { }
