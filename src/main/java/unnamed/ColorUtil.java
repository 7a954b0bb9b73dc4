package unnamed;

public final class ColorUtil {
	/**
	 * Blends each of the four 8-bit channels from c0 (t = 0) to c1 (t = 1).
	 */
	public static final int lerp(int c0, int c1, float t) {
		int c = 0;
		for (int s = 0; s < 32; s += 8) {
			int a = c0 >>> s & 255;
			c |= a + (int) (((c1 >>> s & 255) - a) * t) << s;
		}
		return c;
	}
}
