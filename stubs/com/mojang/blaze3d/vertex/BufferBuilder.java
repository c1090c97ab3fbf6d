package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stand-in for the game's buffer builder: keeps vertex positions (colours and texture coordinates
 * are taken and dropped). Building an empty one throws, and so does adding after the build.
 */
public class BufferBuilder {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<Vector3f> positions = new ArrayList<>();
    private boolean building = true;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public BufferBuilder addVertex(Vector3f pos) {
        if (!building) throw new IllegalStateException("Not building!");
        positions.add(new Vector3f(pos));
        return this;
    }

    public BufferBuilder addVertex(Matrix4f matrix, float x, float y, float z) {
        return addVertex(matrix.transformPosition(new Vector3f(x, y, z)));
    }

    public BufferBuilder setColor(float r, float g, float b, float a) {
        return this;
    }

    public BufferBuilder setColor(int argb) {
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        return this;
    }

    public MeshData buildOrThrow() {
        if (!building) throw new IllegalStateException("Not building!");
        if (positions.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        building = false;
        return new MeshData(mode, format, positions);
    }
}
