package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/** Stand-in for the game's vertex buffer: holds the last uploaded mesh and draws it. */
public class VertexBuffer {
    public enum Usage { STATIC, DYNAMIC }

    private MeshData mesh;

    public VertexBuffer(Usage usage) { }

    public void bind() { }

    public static void unbind() { }

    public void upload(MeshData mesh) {
        this.mesh = mesh;
    }

    public MeshData getMesh() {
        return mesh;
    }

    public void drawWithShader(Matrix4f view, Matrix4f projection, ShaderInstance shader) {
        RenderSystem.draw(mesh, shader);
    }
}
