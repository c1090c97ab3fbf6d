package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

/** Stand-in for the game's immediate upload: draws a mesh with the current shader. */
public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        RenderSystem.draw(mesh, null);
    }
}
