package unnamed;

// The materials that unit types share.
public final class MaterialTable {

    /**
     * Shared static array that stays null until something assigns it.
     */
    public static Material[] materials;

}
