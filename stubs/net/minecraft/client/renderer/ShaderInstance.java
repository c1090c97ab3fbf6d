package net.minecraft.client.renderer;

/** Stand-in for a game shader: only its name. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
