package unnamed;

public final class GlyphTable {
    public int shift;
    private int capacity;
    public int[] slots;

    /**
     * Leaves slots null, so lookups need the sized constructor.
     */
    public GlyphTable() {
    }

    /**
     * Capacity is 1 << shift entries of four ints each, and the probe mask depends on it being a
     * power of two.
     */
    public GlyphTable(int size) {
        this.shift = Game.bitLength(size - 1) + 3;
        this.capacity = 1 << this.shift;
        this.slots = new int[this.capacity << 2];
    }
}
