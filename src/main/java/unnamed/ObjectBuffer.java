/*
 * Object array starting at capacity 8, with a separate count field.
 */
package unnamed;

public final class ObjectBuffer {
    public int count;
    public Object[] items = new Object[8];
}
