package unnamed;

/**
 * Static state only, shared by all callers. scratch stays null until something assigns it.
 */
public final class RenderSettings {
    public static boolean enabled;
    public static float[] scratch;
}
