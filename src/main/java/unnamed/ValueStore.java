package unnamed;

public final class ValueStore {
    public ObjectList keys;
    public IntList values;

    public ValueStore() {
        this.keys = new ObjectList();
        this.values = new IntList();
    }

    /**
     * Nulls each used key slot so references are released. For values only the size is reset.
     */
    public final void clear() {
        ObjectList list = this.keys;
        while(list.size > 0) {
            if (list.size != 0) {
                list.size--;
                list.data[list.size] = null;
            }
        }

        this.values.size = 0;
    }
}
