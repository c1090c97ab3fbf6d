package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in for the game's local player: place, view rotation, spyglass use and hotbar slot. */
public class LocalPlayer {
    private double x, y, z;
    private float yRot, xRot;
    private boolean scoping;
    public int selectedSlot;

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public boolean isScoping() { return scoping; }

    /** Stands in for using a spyglass item. */
    public void setScoping(boolean scoping) { this.scoping = scoping; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("sound " + sound.location());
    }

    /** 0.1 while scoping in first person, else 1, passed through ComputeFovModifierEvent. */
    public float getFieldOfViewModifier() {
        boolean firstPerson = Minecraft.getInstance().options.getCameraType().isFirstPerson();
        float modifier = (scoping && firstPerson) ? 0.1f : 1.0f;
        return NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(modifier)).getNewFovModifier();
    }
}
