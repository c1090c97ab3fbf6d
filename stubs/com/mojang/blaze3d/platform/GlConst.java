package com.mojang.blaze3d.platform;

/** Stand-in for the game's GL constants: only the one the mod uses. */
public class GlConst {
    public static final int GL_COLOR_BUFFER_BIT = 16384;
}
