package mod.lwhrvw.astrocraft.example;

import mod.lwhrvw.astrocraft.Astrocraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/**
 * Does the game's part: starts the mod as NeoForge would and renders a frame of the sky, looking
 * straight up. Arguments: [day time] [x y z] [spyglass scrolls].
 */
public class SkyExample {

    public static void main(String[] args) {
        double[] numbers = {18000, 0, 64, 0}; // Midnight of day 0, at sea level
        int scrolls = -1;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("spyglass")) scrolls = i + 1 < args.length ? Integer.parseInt(args[++i]) : 0;
            else if (i < numbers.length) numbers[i] = Double.parseDouble(args[i]);
        }

        Minecraft client = start((long) numbers[0], numbers[1], numbers[2], numbers[3]);
        System.out.println("Frame at day time " + client.level.getDayTime() + ":");
        client.levelRenderer.renderSky();

        if (scrolls >= 0) {
            client.player.setScoping(true);
            for (int i = 0; i < scrolls; i++) client.mouseHandler.onScroll(1);
            System.out.println("Spyglass after " + scrolls + " scrolls: FOV modifier " + client.player.getFieldOfViewModifier()
                    + ", hotbar slot " + client.player.selectedSlot);
            client.levelRenderer.renderSky();
        }
    }

    /** Puts a player in a level at the day time, looking straight up, and starts the mod and its data. */
    public static Minecraft start(long dayTime, double x, double y, double z) {
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.level.setDayTime(dayTime);
        client.player = new LocalPlayer();
        client.player.setPos(x, y, z);
        client.player.setXRot(-90);

        IEventBus modBus = BusBuilder.builder().build();
        new Astrocraft(modBus);
        client.reloadResourcePacks(modBus);
        return client;
    }
}
