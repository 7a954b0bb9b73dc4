/*
 * Checks layout, scrolling, text and drawing helpers directly, outside any menu, using fonts and
 * images from the started program. Layout values are fixed point, where 0x10000 means the whole
 * span for BoxLayout and Scroller, and 8192 means the whole span for drawText. The drawing tests
 * point Renderer at an offscreen 400x240 image, hold the canvas lock while doing so, and put the
 * real Graphics back in finally. They then read pixels back through a shared buffer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the menus rest on: layout anchors, page snapping, text wrapping, aligned text, fills and clips. */
public class UiRulesTest {
	@BeforeClass
	public static void start() throws Exception {
		// fonts and images come from the running program
		Harness.start();
	}

	static SceneGroup box(int w, int h) {
		SceneGroup g = new SceneGroup();
		g.setSize(w, h);
		return g;
	}

	@Test
	public void boxLayoutPlacesChildrenByAnchorAndOffset() {
		BoxLayout l = new BoxLayout();
		SceneGroup a = box(40, 20), b = box(40, 20), c = box(40, 20), d = box(40, 20), e = box(40, 20);
		l.addAnchored(a, 0, 0);
		// Half anchors centre the box: (400 - 40) * 0.5 = 180 and (240 - 20) * 0.5 = 110.
		l.addAnchored(b, 0x8000, 0x8000);
		l.addAnchored(c, 0x10000, 0x10000);
		// Anchored to the right edge, then shifted: 360 - 5 = 355 and 0 + 7 = 7.
		l.addAnchoredAt(d, 0x10000, 0, -5, 7);
		// The box's own middle goes on (100, 50), so its corner is at 100 - 20 = 80 and 50 - 10 =
		// 40.
		l.addPivotedAt(e, 0x8000, 0x8000, 100, 50);
		l.setSize(400, 240);
		assertArrayEquals(new int[] { 0, 0, 40, 20 }, a.bounds);
		assertArrayEquals(new int[] { 180, 110, 40, 20 }, b.bounds);
		assertArrayEquals(new int[] { 360, 220, 40, 20 }, c.bounds);
		assertArrayEquals(new int[] { 355, 7, 40, 20 }, d.bounds);
		assertArrayEquals(new int[] { 80, 40, 40, 20 }, e.bounds);
	}

	/** Drags from x0 to x1, holds for some frames, releases and lets the scroller settle; gives its position. */
	static int swipe(Scroller s, int x0, int x1, int hold) {
		// The codes 64, 67 and 65 stand for press, drag and release; the frames rendered while
		// held decide how fast the release looks.
		s.pickAt(64, x0, 100);
		s.pickAt(67, x1, 100);
		for (int i = 0; i <= hold; i++)
			s.render();
		s.pickAt(65, x1, 100);
		for (int i = 0; i < 80; i++)
			s.render();
		// Offset equal to position means the scroller has stopped; position is 16.16 fixed point,
		// so the shift gives pixels.
		assertEquals(s.offset[0], s.position[0]);
		return s.position[0] >> 16;
	}

	@Test
	public void scrollerSnapsToTheNearestPageWithinItsPages() {
		BoxLayout pages = new BoxLayout();
		pages.setSize(1200, 240);
		Scroller s = new Scroller(pages, 3);
		s.setSize(400, 240);
		s.update();
		// A 150-pixel drag is less than half the 400-pixel page, so it springs back to 0; the
		// 250-pixel drag below passes half and lands on page 1.
		assertEquals(0, swipe(s, 300, 150, 30));
		assertEquals(400, swipe(s, 300, 50, 30));
		// 400 of the 800-pixel scroll range gives 0x8000, and the content is shifted 400 to the
		// left.
		assertEquals(0x8000, s.getScrollFraction());
		assertEquals(-400, pages.bounds[0]);
		// a quick flick carries on past the next page and stops at the last one
		assertEquals(800, swipe(s, 300, 200, 0));
		assertEquals(0x10000, s.getScrollFraction());
		// Already on the last page, a further drag stays at 800; a backward drag from page 0 stays
		// at 0.
		assertEquals(800, swipe(s, 300, 0, 30));
		s.snapToPage(0);
		assertEquals(0, swipe(s, 50, 900, 30));
		// Page numbers out of range are clamped to pages 0 and 2.
		s.snapToPage(9);
		assertEquals(800 << 16, s.position[0]);
		s.snapToPage(-1);
		assertEquals(0, s.position[0]);
	}

	static int[] lay(String text, int width) {
		RichText c = new RichText();
		c.begin();
		new TextFormatter().parse(c, text);
		// setWidth wraps to the given width; the size returned is the widest line by the total
		// height.
		c.setWidth(width, true);
		return new int[] { c.getWidth(), c.getHeight() };
	}

	@Test
	public void textBreaksAtSpacesWithinTheWidthAndAtExplicitBreaks() {
		int h = Renderer.fontHeight(Renderer.font), ab = Renderer.stringWidth(Renderer.font, "aa bb");
		int word = Renderer.stringWidth(Renderer.font, "aa"), all = Renderer.stringWidth(Renderer.font, "aa bb cc");
		assertArrayEquals(new int[] { all, h }, lay("aa bb cc", 1000));
		// At width ab, "aa bb" fits on one line and "cc" goes to a second; one pixel less puts
		// each word on a line of its own.
		assertArrayEquals(new int[] { ab, 2 * h }, lay("aa bb cc", ab));
		assertArrayEquals(new int[] { word, 3 * h }, lay("aa bb cc", ab - 1));
		// a word wider than the width keeps a line of its own, with no empty line before it
		assertArrayEquals(new int[] { word, 3 * h }, lay("aa bb cc", 1));
		// The explicit breaks give four font heights plus 5 extra pixels.
		assertArrayEquals(new int[] { word, 4 * h + 5 }, lay("aa{n}bb{n}{n5}cc", 1000));
		assertArrayEquals(new int[] { Renderer.imageWidth(222), h + Renderer.imageHeight(222) }, lay("aa{i222}", 100));
	}

	static int[] pixels = new int[400 * 240];

	/** The bounding box (left, top, right, bottom) of the white pixels in img. */
	static int[] white(Image img) {
		img.getRGB(pixels, 0, 400, 0, 0, 400, 240);
		// It starts as an inverted box, so an image with no white pixel gives (400, 240, -1, -1).
		int[] r = { 400, 240, -1, -1 };
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xFFFFFF) == 0xFFFFFF) {
				int x = i % 400, y = i / 400;
				r[0] = Math.min(r[0], x);
				r[1] = Math.min(r[1], y);
				r[2] = Math.max(r[2], x);
				r[3] = Math.max(r[3], y);
			}
		return r;
	}

	static int pixel(Image img, int x, int y) {
		// A scanlength of 1 reads a single pixel into pixels[0].
		img.getRGB(pixels, 0, 1, x, y, 1, 1);
		return pixels[0] & 0xFFFFFF;
	}

	/** Draws "ab" by drawText and checks that its glyphs start at (x, y). */
	static void text(Image img, int[] rect, int dx, int dy, int ax, int ay, int x, int y) {
		Renderer.setColor(0xFF000000);
		Renderer.fillClip();
		Renderer.drawText(0, "ab", rect, dx, dy, ax, ay);
		// The font's spacing is taken off the string width, so the expected box ends at the last
		// glyph.
		int w = Renderer.stringWidth(0, "ab") - Renderer.fonts[0].spacing;
		assertArrayEquals(new int[] { x, y, x + w - 1, y + Renderer.fontHeight(0) - 1 }, white(img));
	}

	/** A panel with no target and a node with no text take part as empty; an added image draws whole at the matrix origin. */
	@Test
	public void emptyPartsAndAddedImagesDraw() {
		synchronized (GameMain.canvas) {
			Graphics saved = Renderer.canvas;
			try {
				Image img = Image.createImage(400, 240);
				Renderer.canvas = img.getGraphics();
				// Neither call may throw on its empty input.
				new ScrollPanel().update();
				new WidgetNode().draw(0, 0);
				int frame = pixel((Image) Renderer.images.getImage(GameMain.canvas.target), 0, 0);
				// Filling with the inverse of the frame's top-left colour makes any drawn pixel
				// differ from the background.
				Renderer.setColor(0xFF000000 | ~frame);
				Renderer.fillClip();
				Matrix2D m = new Matrix2D();
				// Entries 2 and 5 set the translation to (10, 20), so the image's corner must land
				// there while (9, 19) keeps the fill.
				m.values[2] = 10;
				m.values[5] = 20;
				Renderer.images.drawTransformed(GameMain.canvas.target, m);
				assertEquals(frame, pixel(img, 10, 20));
				assertTrue(frame != pixel(img, 9, 19));
			} finally {
				Renderer.canvas = saved;
			}
		}
	}

	@Test
	public void drawTextAlignsInItsBoxAndFillsBlendWithinTheClip() {
		synchronized (GameMain.canvas) {
			Graphics saved = Renderer.canvas;
			try {
				Image img = Image.createImage(400, 240);
				Renderer.canvas = img.getGraphics();
				int w = Renderer.stringWidth(0, "ab"), h = Renderer.fontHeight(0);
				int[] r = { 10, 10, 200, 100 };
				text(img, r, 0, 0, 0, 0, 10, 10);
				// 4096 centres the text: 10 + (200 - w) / 2; 8192 aligns it to the far edge: 210 -
				// w.
				text(img, r, 0, 0, 4096, 4096, 10 + (200 - w) / 2, 10 + (100 - h) / 2);
				text(img, r, 0, 0, 8192, 8192, 210 - w, 110 - h);
				// With no rect the box is the whole 400-pixel screen, so right alignment with dx
				// -3 puts x at 400 - w - 3.
				text(img, null, -3, 3, 8192, 0, 400 - w - 3, 3);
				Renderer.setColor(-1);
				Renderer.fillClip();
				Renderer.setColor(0x80000040);
				assertTrue(Renderer.pushClip(0, 0, 10, 10));
				Renderer.fillClip();
				int dim = pixel(img, 5, 5);
				// Half alpha over white: red 255 * 0.5 ≈ 0x7F and blue 255 * 0.5 + 0x40 * 0.5 ≈
				// 0x9F, within a tolerance of 4.
				assertTrue(Integer.toHexString(dim), Math.abs((dim >> 16) - 0x7F) < 4 && Math.abs((dim & 255) - 0x9F) < 4);
				// (10, 10) is just outside the 10x10 clip and stays white.
				assertEquals(0xFFFFFF, pixel(img, 10, 10));
				Renderer.popClip();
				int[] clip = new int[4];
				assertTrue(Renderer.pushClip(20, 20, 30, 30));
				assertTrue(Renderer.pushClip(40, 40, 30, 30));
				// The nested clips meet at (40, 40, 10, 10). A clip that misses it returns false
				// and leaves it in place, so two pops bring back the full screen.
				assertFalse(Renderer.pushClip(100, 100, 5, 5));
				Renderer.getClip(clip);
				assertArrayEquals(new int[] { 40, 40, 10, 10 }, clip);
				Renderer.setColor(0xFF000000);
				Renderer.fillClip();
				assertEquals(0, pixel(img, 49, 49));
				assertEquals(0xFFFFFF, pixel(img, 50, 50));
				Renderer.popClip();
				Renderer.getClip(clip);
				assertArrayEquals(new int[] { 20, 20, 30, 30 }, clip);
				Renderer.popClip();
				Renderer.getClip(clip);
				assertArrayEquals(new int[] { 0, 0, 400, 240 }, clip);
			} finally {
				Renderer.canvas = saved;
			}
		}
	}
}
