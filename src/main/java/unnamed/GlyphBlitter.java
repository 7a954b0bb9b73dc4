package unnamed;

import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * Draws font glyphs in render mode 2: the w by h sub-rectangle at (sx, sy) of a font sheet image as a textured
 * quad at local (x, y) in the world renderer's matrix. A sheet whose atlas has no Image2D is drawn on lcdui.
 */
public final class GlyphBlitter {
	private static VertexArray positions = new VertexArray(4, 3, 2);
	private static VertexArray texCoords = new VertexArray(4, 2, 2);
	private static VertexBuffer quad = new VertexBuffer();

	public static final void drawGlyph(int imageId, int x, int y, int sx, int sy, int w, int h) {
		TextureEntry e = Renderer.images.getEntry(imageId);
		if (e.image2D == null) {
			Canvas.release3D();
			float[] v = Canvas.top().values;
			Renderer.images.drawClipped(imageId, (int) (v[0] * x + v[1] * y + v[2]), (int) (v[3] * x + v[4] * y + v[5]), 0, sx, sy, w, h);
			return;
		}
		Canvas.bindAtlas(e);
		Canvas.quad(quad, positions, texCoords, 0, 0, w, h, e.data[3] + sx, e.data[4] + sy);
		Canvas.render(quad, x, y);
	}
}
