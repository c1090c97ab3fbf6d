/*
 * Carries only the new modifier, with no player or original modifier.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Stand-in for the loader's field of view modifier event. */
public class ComputeFovModifierEvent extends Event {
    private float newFovModifier;

    public ComputeFovModifierEvent(float fovModifier) {
        this.newFovModifier = fovModifier;
    }

    public float getNewFovModifier() { return newFovModifier; }

    public void setNewFovModifier(float newFovModifier) { this.newFovModifier = newFovModifier; }
}
