package unnamed;

public final class ValueStore {
    public ObjectList values;
    public IntList keys;

    public ValueStore() {
        this.values = new ObjectList();
        this.keys = new IntList();
    }

    /**
     * Nulls each used slot so references are released. For keys only the size is reset.
     */
    public final void clear() {
        ObjectList list = this.values;
        while(list.size > 0) {
            if (list.size != 0) {
                list.size--;
                list.data[list.size] = null;
            }
        }

        this.keys.size = 0;
    }
}
