/*
 * Parallel lists of String keys and values, printed by toString as [key:value,...] with keys cast
 * to String.
 */
package unnamed;

public final class StringMap {
    public ObjectList keys = new ObjectList();
    public ObjectList values = new ObjectList();

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        int size = this.keys.size;
        if (size > 0) {
            for(int i = 0; i < size; ++i) {
                buffer.append((String)this.keys.data[i]);
                buffer.append(':');
                Object value;
                // A nested StringMap prints as a fixed placeholder instead of its contents, so a
                // map holding itself does not recurse.
                if ((value = this.values.data[i]) instanceof StringMap) {
                    value = "[MapSO]";
                }

                buffer.append(value.toString());
                buffer.append(',');
            }

            // Removes the trailing comma; an empty map prints [].
            buffer.deleteCharAt(buffer.length() - 1);
        }

        buffer.append(']');
        return buffer.toString();
    }
}
