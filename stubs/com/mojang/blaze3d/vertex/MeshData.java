package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Vector3f;

/** Stand-in for the game's built mesh: its mode, format and vertex positions. */
public record MeshData(VertexFormat.Mode mode, VertexFormat format, List<Vector3f> positions) {
    public int vertexCount() {
        return positions.size();
    }
}
