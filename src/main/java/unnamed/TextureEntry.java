package unnamed;

import javax.microedition.m3g.Image2D;

/**
 * One loaded image: its table row in data, and its atlas's texture and size.
 */
public final class TextureEntry {
	public int id;
	public int[] data = new int[9];
	public Object texture;
	public int width;
	public int height;
	public boolean hasAlpha;
	public Image2D image2D;
}
