/*
 * Growable int array whose first size slots are in use; insertGap opens or closes a run of slots,
 * and equals compares only that used prefix.
 */
package unnamed;

public final class IntList {
    public int size;
    public int[] data;

    public IntList() {
        this.data = new int[4];
    }

    public IntList(int capacity) {
        this.data = new int[capacity];
    }

    public final int insertGap(final int atIndex, final int gapSize) {
        int[] array = this.data;
        final int oldSize = this.size;
        int from = atIndex;
        if (gapSize >= 0) {
            int length;
            // Only a positive gap that overflows capacity grows the array, doubling until it fits,
            // e.g. capacity 4, size 4 and gap 3 give 8.
            if ((length = array.length) < oldSize + gapSize) {
                // A zero capacity starts from one, since doubling zero stays zero.
                if (length == 0) {
                    length = 1;
                }
                while ((length <<= 1) < oldSize + gapSize) {
                }
                int[] grown = new int[length];
                SystemUtil.copy(array, 0, grown, 0, oldSize);
                array = grown;
            }
        } else {
            // A negative gap removes -gapSize slots at atIndex, so the tail is copied down from
            // past the removed run.
            from = atIndex - gapSize;
        }

        if (from < oldSize) {
            SystemUtil.copy(array, from, array, from + gapSize, oldSize - from);
        }

        this.data = array;
        this.size += gapSize;
        // Opened slots are zeroed because the tail shift leaves old values in them.
        if (gapSize > 0) {
            int end = atIndex + gapSize;

            for (int i = atIndex; i < end; this.data[i++] = 0) {
            }
        }

        return atIndex;
    }

    public final boolean equals(final Object o) {
        if (!(o instanceof IntList)) {
            return false;
        } else {
            final IntList other = (IntList)o;
            if (this.size != other.size) {
                return false;
            } else {
                int index = this.size;

                do {
                    // Counts down from the last used index; passing below zero means every used
                    // pair matched.
                    if (index-- <= 0) {
                        return true;
                    }
                } while(this.data[index] == other.data[index]);

                return false;
            }
        }
    }

    public final String toString() {
        return super.toString();
    }
}
