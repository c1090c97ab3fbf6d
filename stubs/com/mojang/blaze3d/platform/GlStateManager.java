package com.mojang.blaze3d.platform;

/** Stand-in for the game's GL state manager: the blend factors the mod names. */
public class GlStateManager {
    public enum SourceFactor { SRC_ALPHA, ZERO, ONE }

    public enum DestFactor { ONE, ZERO, ONE_MINUS_SRC_ALPHA }
}
