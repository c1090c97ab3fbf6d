package net.minecraft.client;

/** Stand-in for the game options: the camera type and the field of view. */
public class Options {
    public int fov = 70;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }
}
