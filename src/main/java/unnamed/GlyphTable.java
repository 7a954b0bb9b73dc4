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
        this.shift = IntMath.bitLength(size - 1) + 3;
        this.capacity = 1 << this.shift;
        this.slots = new int[this.capacity << 2];
    }

    /**
     * Stores a glyph under ch + 1 with the hash and linear probing that TextRenderer looks it up by.
     */
    public final void put(int ch, int advance, int srcX, int srcY) {
        int key = ch + 1;
        int slot = ((key << 2) + ((key & 3) << shift - 2) & (1 << shift) - 1) << 2;
        while (slots[slot] != 0) {
            if ((slot += 4) >= slots.length) {
                slot = 0;
            }
        }
        slots[slot] = key;
        slots[slot + 1] = advance;
        slots[slot + 2] = srcX;
        slots[slot + 3] = srcY;
    }
}
