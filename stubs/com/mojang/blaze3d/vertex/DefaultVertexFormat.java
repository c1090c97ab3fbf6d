package com.mojang.blaze3d.vertex;

/** Stand-in for the game's vertex formats: the two the mod draws with. */
public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");
}
