package mod.lwhrvw.astrocraft.deepsky;

/** A deep-sky object from the config file, in the units of DSRenderer's list (degrees). */
public class ConfigurableDSO {
    public String name = "placeholder";
    public double magnitude, ra, de, orientation, width, height;

    public DSO genDSO() {
        return new DSO(name, magnitude, ra, de, orientation, width, height);
    }
}
