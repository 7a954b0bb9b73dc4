/*
 * Maps int keys to objects through parallel lists; get binary-searches keys, which it expects in
 * ascending order, and returns the value at the same index.
 */
package unnamed;

public final class SparseArray {
    public IntList keys;
    public ObjectList values;

    public SparseArray() {
        this.keys = new IntList();
        this.values = new ObjectList();
    }

    public final Object get(int key) {
        int[] data = this.keys.data;
        int size = this.keys.size;
        // Keeps data[low] < key <= data[high] with sentinels -1 and size, so high ends at the
        // first key not below key.
        int low = -1;
        int high = size;

        while(high - low > 1) {
            int middle = (high + low) / 2;
            if (data[middle] < key) {
                low = middle;
            } else {
                high = middle;
            }
        }

        // A miss becomes the complement of the insertion point, always negative, e.g. key 5 in [2,
        // 7] gives ~1 = -2, so null is returned.
        int index = high == size ? ~size : data[high] == key ? high : ~high;
        if (index < 0) {
            return null;
        }

        return this.values.data[index];
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        int size = this.keys.size;
        if (size > 0) {
            for(int i = 0; i < size; ++i) {
                buffer.append(this.keys.data[i]);
                buffer.append(':');
                buffer.append(this.values.data[i].toString());
                buffer.append(',');
            }

            // Removes the trailing comma; an empty map prints [].
            buffer.deleteCharAt(buffer.length() - 1);
        }

        buffer.append(']');
        return buffer.toString();
    }
}
