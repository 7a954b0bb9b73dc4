package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The 2D renderer (render mode 1) over lcdui: images by id through the TextureImageCache, colour and fills, a clip
 * stack, fonts and text. canvas is the Graphics drawn into; screen is the device's.
 */
public final class Renderer {
	public static Graphics canvas;
	public static Graphics screen;
	public static TextureImageCache images;
	public static TextRenderer[] fonts = new TextRenderer[4];
	/**
	 * The font a new RichText text starts in.
	 */
	public static int font;
	/**
	 * ARGB. An alpha of 0 counts as opaque, since many colours are given without one.
	 */
	private static int color;
	private static int state;
	private static int renderMode = 1;
	private static int[] clips = new int[32];
	private static int clipDepth;
	/**
	 * One row of the translucent colour bandColor, drawn down the clip by fillClip.
	 */
	private static Image band;
	private static int bandColor;

	/**
	 * Draws into the image id from now on, starting with a clear in the current colour.
	 */
	public static final void bind(int target) {
		canvas = ((Image) images.getImage(target)).getGraphics();
		clipDepth = 0;
		fillRect(0, 0, Game.width, Game.height);
	}

	/**
	 * Copies a region of image id to the device, anchored top left.
	 */
	public static final void blit(int id, int sx, int sy, int w, int h, int transform, int x, int y) {
		screen.drawRegion((Image) images.getImage(id), sx, sy, w, h, transform, x, y, 0);
	}

	public static final void drawImage(int id, int x, int y) {
		images.draw(id, x, y);
	}

	/**
	 * The w by h region at (sx, sy) of image id, with a Sprite transform, at (x, y).
	 */
	public static final void drawRegion(int id, int sx, int sy, int w, int h, int transform, int x, int y) {
		images.drawClipped(id, x, y, transform, sx, sy, w, h);
	}

	public static final int imageWidth(int id) {
		return images.getWidth(id);
	}

	public static final int imageHeight(int id) {
		return images.getHeight(id);
	}

	public static final void setColor(int argb) {
		color = argb;
	}

	public static final void fillRect(int x, int y, int w, int h) {
		canvas.setColor(color);
		canvas.fillRect(x, y, w, h);
	}

	/**
	 * Fills the current clip with the current colour, blended by its alpha.
	 */
	public static final void fillClip() {
		int x = canvas.getClipX(), y = canvas.getClipY(), w = canvas.getClipWidth(), h = canvas.getClipHeight();
		int alpha = color >>> 24;
		if (alpha == 0 || alpha == 255) {
			fillRect(x, y, w, h);
			return;
		}
		if (band == null || bandColor != color || band.getWidth() < w) {
			int[] row = new int[w];
			for (int i = 0; i < w; i++)
				row[i] = color;
			band = Image.createRGBImage(row, w, 1, true);
			bandColor = color;
		}
		for (int i = 0; i < h; i++)
			canvas.drawImage(band, x, y + i, 0);
	}

	/**
	 * Copies the current clip into r as x, y, width and height.
	 */
	public static final void getClip(int[] r) {
		readClip(r, 0);
	}

	private static void readClip(int[] r, int i) {
		r[i] = canvas.getClipX();
		r[i + 1] = canvas.getClipY();
		r[i + 2] = canvas.getClipWidth();
		r[i + 3] = canvas.getClipHeight();
	}

	/**
	 * Narrows the clip to the rectangle. Returns false, keeping the clip, when nothing is left; only a true
	 * result is to be popped.
	 */
	public static final boolean pushClip(int x, int y, int w, int h) {
		int i = clipDepth << 2;
		readClip(clips, i);
		canvas.clipRect(x, y, w, h);
		if (canvas.getClipWidth() <= 0 || canvas.getClipHeight() <= 0) {
			popTo(i);
			return false;
		}
		clipDepth++;
		return true;
	}

	public static final void popClip() {
		popTo(--clipDepth << 2);
	}

	private static void popTo(int i) {
		canvas.setClip(clips[i], clips[i + 1], clips[i + 2], clips[i + 3]);
	}

	/**
	 * lcdui draws at once, so nothing is pending.
	 */
	public static final void flush() {
	}

	public static final int getState() {
		return state;
	}

	public static final void setState(int s) {
		state = s;
	}

	/**
	 * 1 draws 2D through this class, 2 the world through Canvas. Leaving mode 2 releases M3G.
	 */
	public static final void setRenderMode(int mode) {
		renderMode = mode;
		if (mode != 2)
			Canvas.release3D();
	}

	public static final int getRenderMode() {
		return renderMode;
	}

	public static final int screenWidth() {
		return Game.width;
	}

	public static final int screenHeight() {
		return Game.height;
	}

	/**
	 * Reads font fontId from resource 1/(fontId + 1) and loads its sheet image: the sheet id, glyph height,
	 * spacing, default width, glyph count, then per glyph the char, advance, source x and source y.
	 */
	public static final void loadFont(int fontId) {
		try {
			DataInputStream in = new DataInputStream(ImageLoader.openStream(1, fontId + 1));
			TextRenderer f = new TextRenderer();
			f.sheetId = in.readShort();
			f.height = in.readByte();
			f.spacing = in.readByte();
			f.width = in.readByte();
			int n = in.readShort();
			f.charTable = new GlyphTable(n);
			while (--n >= 0)
				f.charTable.put(in.readChar(), in.readByte(), in.readShort(), in.readShort());
			in.close();
			images.load(f.sheetId);
			fonts[fontId] = f;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final void setFont(int fontId) {
		font = fontId;
	}

	public static final int stringWidth(int fontId, String s) {
		return fonts[fontId].measureWidth(s, 0, s.length());
	}

	public static final int fontHeight(int fontId) {
		return fonts[fontId].height;
	}

	/**
	 * Draws s with its top left corner at (x, y).
	 */
	public static final void drawString(int fontId, String s, int x, int y) {
		fonts[fontId].drawText(s, 0, s.length(), x, y);
	}

	/**
	 * Draws s aligned in rect (x, y, w, h; null is the screen), moved by (dx, dy). The alignments are fractions
	 * with 8192 = 1.0, used as the anchor in rect and the pivot in the text: 0 left or top, 4096 centre.
	 */
	public static final void drawText(int fontId, String s, int[] rect, int dx, int dy, int alignX, int alignY) {
		int x = 0, y = 0, w = Game.width, h = Game.height;
		if (rect != null) {
			x = rect[0];
			y = rect[1];
			w = rect[2];
			h = rect[3];
		}
		drawString(fontId, s, x + ((w - stringWidth(fontId, s)) * alignX >> 13) + dx, y + ((h - fontHeight(fontId)) * alignY >> 13) + dy);
	}
}
