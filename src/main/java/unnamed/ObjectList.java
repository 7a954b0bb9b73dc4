/*
 * Object array starting at capacity 4 with a size field; toString is Object's default.
 */
package unnamed;

public final class ObjectList {
    public int size;
    public Object[] data;

    public ObjectList() {
        this.data = new Object[4];
    }

    public final String toString() {
        return super.toString();
    }
}
