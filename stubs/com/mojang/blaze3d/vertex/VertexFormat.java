package com.mojang.blaze3d.vertex;

/** Stand-in for the game's vertex format: a named layout and the draw modes. */
public class VertexFormat {
    public enum Mode { QUADS, DEBUG_LINES }

    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
