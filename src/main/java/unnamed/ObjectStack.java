/*
 * Appends objects at writeIndex, growing the array when size reaches its length.
 */
package unnamed;

public final class ObjectStack {
    public Object[] items = new Object[2];
    public int writeIndex;
    public int size;

    public final void push(final Object value) {
        // Growth doubles the length until it exceeds size, e.g. 2 slots holding 2 become 4;
        // insertAt equals oldSize, so the tail copy moves nothing.
        if (this.size >= this.items.length) {
            Object[] array = this.items;
            final int oldSize = this.size;
            final int insertAt = this.size;
            int length;
            if ((length = array.length) < oldSize + 1) {
                while ((length <<= 1) < oldSize + 1) {
                }

                Object[] grown = new Object[length];
                SystemUtil.copy(array, 0, grown, 0, oldSize);
                array = grown;
            }

            if (insertAt < oldSize) {
                SystemUtil.copy(array, insertAt, array, insertAt + 1, oldSize - insertAt);
            }

            this.items = array;
        }

        ++this.size;
        // writeIndex advances apart from size, and both rise by one per push.
        this.items[this.writeIndex++] = value;
    }
}
