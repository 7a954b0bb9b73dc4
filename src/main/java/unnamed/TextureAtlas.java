/*
 * Wraps an lcdui image and records once, when built, whether any pixel is less than fully opaque.
 * getTexture returns the assigned M3G Image2D when there is one, else the image.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

public final class TextureAtlas {
	public Object image;
	public Image2D texture;
	private boolean alpha;
	
	public TextureAtlas(Image image) {
		this.image = image;
		// any pixel that is not fully opaque
		int w = image.getWidth();
		int[] row = new int[w];
		// Rows are read bottom up, and the scan stops after the first row holding a translucent
		// pixel.
		for (int y = image.getHeight(); --y >= 0 && !alpha;) {
			image.getRGB(row, 0, w, 0, y, w, 1);
			for (int x = w; --x >= 0;)
				alpha |= row[x] >>> 24 != 255;
		}
	}
	
	public final Object getTexture() {
		return texture != null ? texture : image;
	}
	
	public final int getWidth() {
		return ((Image) image).getWidth();
	}
	
	public final int getHeight() {
		return ((Image) image).getHeight();
	}
	
	public final boolean hasAlpha() {
		return alpha;
	}
}
