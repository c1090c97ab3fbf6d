package net.minecraft.client;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in for the game's mouse handler: a scroll is posted, and moves the hotbar unless cancelled. */
public class MouseHandler {
    public void onScroll(double delta) {
        InputEvent.MouseScrollingEvent event = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta));
        Minecraft client = Minecraft.getInstance();
        if (!event.isCanceled() && client.player != null) {
            client.player.selectedSlot = Math.floorMod(client.player.selectedSlot - (int) Math.signum(delta), 9);
        }
    }
}
