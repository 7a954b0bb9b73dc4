/*
 * Fixed-length bit set packed 32 bits per int word; toString prints bit 0 first as '0' or '1'.
 */
package unnamed;

public final class BitVector {
    public int length;
    public int[] words;

    public BitVector(int size) {
        // Word count rounds up, e.g. size 33 gives 2 words and size 0 gives 0.
        this.words = new int[(size - 1 >> 5) + 1];
        this.length = size;
    }

    public final String toString() {
        char[] chars = new char[this.length];

        for (int bit = this.length; bit-- > 0; chars[bit] = (char)(48 + (this.words[bit >> 5] >> (bit & 31) & 1))) {
        }

        return new String(chars);
    }
}
