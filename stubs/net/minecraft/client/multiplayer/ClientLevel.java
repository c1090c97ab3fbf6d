package net.minecraft.client.multiplayer;

/** Stand-in for the game's client level: its day time. */
public class ClientLevel {
    private long dayTime;

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }
}
