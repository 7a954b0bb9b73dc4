/*
 * Appends objects to a growable array and returns each one's index.
 */
package unnamed;

public final class ObjectIndexer {
    /**
     * Slot 0 is a one-element int array holding the count, slot 1 the object array.
     */
    public Object[] storage = new Object[]{new int[1], new Object[8]};

    public final int add(Object value) {
        // A full array doubles, e.g. 8 to 16, before the store.
        if (((int[])this.storage[0])[0] == ((Object[])this.storage[1]).length) {
            Object[] newArray = new Object[((int[])this.storage[0])[0] << 1];
            SystemUtil.copy((Object[])this.storage[1], 0, newArray, 0, ((int[])this.storage[0])[0]);
            this.storage[1] = newArray;
        }

        int storageIndex = ((int[])this.storage[0])[0];
        ((Object[])this.storage[1])[storageIndex] = value;
        ++((int[])this.storage[0])[0];
        return storageIndex;
    }
}
