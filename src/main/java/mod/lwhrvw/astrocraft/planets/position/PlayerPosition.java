package mod.lwhrvw.astrocraft.planets.position;

import net.minecraft.client.Minecraft;

import org.joml.Vector3d;

/**
 * A positioner that follows the player: the position is the player's
 * coordinates, offset by a center point and multiplied by a scale factor.
 */
public class PlayerPosition extends Positioner{

    private double scale = 1.0;
    private Vector3d center = new Vector3d();

    public PlayerPosition() { }

    public PlayerPosition(double scale) {
        this();
        this.scale = scale;
    }

    public PlayerPosition(double scale, double x, double y, double z) {
        this(scale);

        center = new Vector3d(x, y, z);
    }

    /**
     * Gets the player's position relative to the center, scaled. Returns the
     * origin if there is no player.
     *
     * @param time Time since the start of rendering.
     * @return Position in space.
     */
    @Override
    public Vector3d getPosition(double time){
        Minecraft client = Minecraft.getInstance();

        if (client.player == null) return new Vector3d();

        double x = client.player.getX();
        double y = client.player.getY();
        double z = client.player.getZ();

        // The center is subtracted before scaling, so it is given in unscaled world coordinates.
        // Player at (100, 64, 0), center (0, 64, 0) and scale 0.5 give (50, 0, 0).
        Vector3d relative = new Vector3d(x, y, z).sub(center);

        return relative.mul(scale);
    }

    /**
     * Apply offsets to the position but accounting for the player's position.
     *
     * @param time Time since the start of rendering.
     * @param relative Offset relative to the player's position.
     * @return Position in space.
     */
    @Override
    public Vector3d getPositionRelative(double time, Vector3d relative){
        // getPosition always builds a new vector, so adding in place changes neither the center
        // nor the caller's offset.
        return getPosition(time).add(relative);
    }
}
