/*
 * Holds a 64-int entries array with index and count fields, starting at bucketShift 4 and
 * bucketSize 16.
 */
package unnamed;

public final class EntryPool {
    public int index;
    public int count;
    public int bucketShift;
    public int bucketSize;
    public int[] entries;

    public EntryPool() {
        this.bucketShift = 4;
        this.bucketSize = 16;
        this.entries = new int[64];
    }

    public final String toString() {
        return super.toString();
    }
}
