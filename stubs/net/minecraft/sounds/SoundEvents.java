package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's sound list: the one the mod plays. */
public class SoundEvents {
    public static final SoundEvent SPYGLASS_USE = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "item.spyglass.use"));
}
