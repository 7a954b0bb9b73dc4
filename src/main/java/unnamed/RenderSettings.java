package unnamed;

/**
 * Static state only, shared by all callers. sinTable stays null until GameMain.init fills it.
 */
public final class RenderSettings {
    public static boolean sinTableBuilt;
    public static float[] sinTable;
}
