/*
 * Serializes booleans and big-endian ints into a byte array that grows as needed. Each write
 * ensures capacity, then advances `position`. `limit` records the furthest byte written, or the
 * length of a caller-supplied array, whichever is larger. `data` may be larger than the written
 * content because growth is by doubling.
 */
package unnamed;

public final class ByteWriter {
    public byte[] data;
    public int limit;
    public int position;

    /**
     * Starts with a one-byte array so the doubling loops always have a nonzero length to shift.
     */
    public ByteWriter() {
        data = new byte[1];
        limit = data.length;
    }

    public ByteWriter(byte[] dest) {
        data = dest;
        limit = data.length;
    }

    public final void writeBoolean(boolean value) {
        int flag = value ? 1 : 0;
        int required = position + 1;
        // Raises `limit` to the end of this write, so it tracks the high-water mark even if
        // `position` was moved back.
        if (limit < required) {
            limit = required;
        }
        int len = data.length;
        // Doubles the length until the write fits, then copies the old bytes. Example: with
        // `position` 3 and length 4, `writeInt` needs 7, so the length goes 4 to 8.
        if (len < required) {
            while (len < required) {
                len <<= 1;
            }
            byte[] newData = new byte[len];
            SystemUtil.copy(data, 0, newData, 0, data.length);
            data = newData;
        }
        data[position++] = (byte) flag;
    }

    public final void writeInt(int value) {
        int required = position + 4;
        if (limit < required) {
            limit = required;
        }
        int len = data.length;
        if (len < required) {
            while (len < required) {
                len <<= 1;
            }
            byte[] newData = new byte[len];
            SystemUtil.copy(data, 0, newData, 0, data.length);
            data = newData;
        }
        // Most significant byte first, so 0x01020304 is stored as 1, 2, 3, 4.
        data[position++] = (byte) (value >> 24 & 255);
        data[position++] = (byte) (value >> 16 & 255);
        data[position++] = (byte) (value >> 8 & 255);
        data[position++] = (byte) (value & 255);
    }

    public final String toString() {
        return super.toString();
    }
}
