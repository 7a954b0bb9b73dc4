/*
 * Drives the running game through Harness with taps, drags and swipes, then checks layout, the
 * screen stack and saved settings against game fields read by reflection. get, child and assertAt
 * read and compare widget bounds. tapOn, swipe and pixel turn widget bounds into input and read
 * back the drawn frame. Before each test, home pops every screen above screen 2 and calls
 * Harness.start. The asserts assume a 400 by 240 screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The menu screens as a user meets them: placement, taps, page swipes, the sound toggle and the about text. */
public class UiTest {
	static Object get(Object o, String name) throws Exception {
		// Tries the runtime class first, then each superclass, so a private field declared in a
		// parent class is still found; the loop ends only by returning a value.
		for (Class c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
	}

	static Object screen(int id) {
		return GameMain.canvas.game.screens.get(id);
	}

	static SceneGroup child(Object group, int i) {
		return (SceneGroup) ((SceneGroup) group).children.items[i];
	}

	static void assertAt(SceneGroup w, int x, int y) {
		assertEquals("x", x, w.bounds[0]);
		assertEquals("y", y, w.bounds[1]);
	}

	/** Taps the middle of w, whose parent's origin is (ox, oy). */
	static void tapOn(SceneGroup w, int ox, int oy) throws Exception {
		// bounds holds x, y, width and height relative to the parent, so the parent origin is
		// added; a widget at x 10 and 40 wide, under origin 0, is tapped at x 30.
		Harness.tap(ox + w.bounds[0] + w.bounds[2] / 2, oy + w.bounds[1] + w.bounds[3] / 2);
	}

	/** The colour of the last frame at (x, y). */
	static int pixel(int x, int y) {
		// Holding the canvas lock keeps the frame from being redrawn while its one pixel is
		// copied.
		synchronized (GameMain.canvas) {
			int[] p = new int[1];
			((Image) Renderer.images.getImage(GameMain.canvas.target)).getRGB(p, 0, 1, x, y, 1, 1);
			return p[0];
		}
	}

	/** A slow horizontal drag, held still before the release so that it lands on the nearest page. */
	static void swipe(int x0, int x1, int y) throws Exception {
		Harness.press(x0, y);
		for (int i = 1; i <= 5; i++)
			Harness.drag(x0 + (x1 - x0) * i / 5, y);
		// Holding still before the release lets the drag end without speed, so the list snaps to
		// the nearest page; the later sleep lets the snap finish.
		Thread.sleep(600);
		Harness.release(x1, y);
		Thread.sleep(1500);
	}

	/** Each test starts on the title screen: whatever is above it is popped. */
	@Before
	public void home() throws Exception {
		if (GameMain.canvas != null)
			synchronized (GameMain.canvas) {
				GameSlots q = GameMain.canvas.slots;
				int n = 0;
				// Counts the entries above the topmost screen 2, reading down from the top of the
				// stack; screen 2 must be on the stack.
				while (q.screenStack.data[q.screenStack.size - 1 - n] != 2)
					n++;
				if (n > 0) {
					// A request and its argument are appended at the same moment so requests and
					// requestArgs stay index-aligned.
					int i = q.requests.insertGap(q.requests.size, 1);
					q.requests.data[i] = 0x20000000 | n;
					i = q.requestArgs.insertGap(q.requestArgs.size, 1);
					q.requestArgs.data[i] = 0;
				}
			}
		Harness.start();
	}

	@Test
	public void titleButtonsSitByTheirLayoutAndReachTheirActions() throws Exception {
		Object ui = get(screen(2), "ui");
		// Centred items sit at (400 - width) / 2; the items in corners sit at the right edge or
		// the bottom edge less their image size.
		assertAt(child(ui, 0), (400 - Renderer.imageWidth(211)) / 2, 20);
		assertAt(child(ui, 1), 400 - Renderer.imageWidth(202), 0);
		assertAt(child(ui, 2), (400 - Renderer.imageWidth(212)) / 2, (240 - Renderer.imageHeight(212)) / 2 + 20);
		assertAt(child(ui, 3), 10, 200);
		assertAt(child(ui, 4), 60, 200);
		tapOn(child(ui, 2), 0, 0);
		// Blocks until screen 7 is on top, for at most 5000 ms.
		Harness.waitTop(7, 5000);
		Object sets = get(screen(7), "ui");
		assertAt(child(sets, 0), 0, 0);
		assertAt(child(sets, 1), 400 - Renderer.imageWidth(202), 0);
		assertAt(child(sets, 2), 0, 240 - Renderer.imageHeight(201));
		tapOn(child(sets, 2), 0, 0);
		Harness.waitTop(2, 5000);
		tapOn(child(ui, 4), 0, 0);
		Harness.waitTop(3, 5000);
		Object about = get(screen(3), "rootPanel");
		assertAt(child(about, 3), 200 - Renderer.imageWidth(39) / 2, 215 - Renderer.imageHeight(39) / 2);
		assertAt(child(about, 4), 400 - Renderer.imageWidth(202), 0);
		tapOn(child(about, 3), 0, 0);
		Harness.waitTop(2, 5000);
	}

	@Test
	public void setCardsAndLevelButtonsSitOnTheirPagesAndOpenTheirTargets() throws Exception {
		tapOn(child(get(screen(2), "ui"), 2), 0, 0);
		Harness.waitTop(7, 5000);
		Scroller list = (Scroller) get(screen(7), "levelList");
		// Snapping to page 0 first means an earlier test's scroll does not move the cards.
		list.snapToPage(0);
		SceneGroup pages = child(list, 0);
		for (int i = 0; i < 3; i++) {
			SceneGroup card = child(pages, i);
			// Card i lies on page i, which starts i * 400 pixels along the strip.
			assertAt(card, i * 400 + (400 - Renderer.imageWidth(207 + i)) / 2, (240 - Renderer.imageHeight(207 + i)) / 2);
		}
		// The cards are children of pages, so the origin of pages is added to each card's bounds.
		tapOn(child(pages, 0), pages.bounds[0], pages.bounds[1]);
		Harness.waitTop(4, 5000);
		assertEquals(0, HighScores.getCurrentSet());
		// set 0: 30 levels on two pages of three rows of five
		Scroller levels = (Scroller) get(screen(4), "levelList");
		pages = child(levels, 0);
		SceneGroup grid = child(pages, 0), row = child(grid, 0);
		assertEquals(2, pages.children.count);
		assertAt(child(pages, 1), 400 + (400 - grid.bounds[2]) / 2, 8);
		assertAt(grid, (400 - grid.bounds[2]) / 2, 8);
		assertEquals(5, row.children.count);
		assertEquals(child(row, 0).bounds[0] + 64, child(row, 1).bounds[0]);
		// A button's screen origin is the sum of the offsets of pages, grid and row.
		int ox = pages.bounds[0] + grid.bounds[0] + row.bounds[0], oy = pages.bounds[1] + grid.bounds[1] + row.bounds[1];
		// level 2 is locked: its press does nothing
		tapOn(child(row, 1), ox, oy);
		Thread.sleep(300);
		assertEquals(4, Harness.top());
		tapOn(child(row, 0), ox, oy);
		Thread.sleep(100);
		// the level screen is pushed, the set's opening screen over it (their loading is not waited for)
		IntList stack = GameMain.canvas.slots.screenStack;
		// The level screen sits second from the top, under screen 5.
		assertEquals(8, stack.data[stack.size - 2]);
		assertEquals(5, Harness.top());
		assertEquals(0, get(screen(8), "levelIndex"));
	}

	@Test
	public void setAndLevelPagesSnapToTheNearestPageAndTheDotsFollow() throws Exception {
		tapOn(child(get(screen(2), "ui"), 2), 0, 0);
		Harness.waitTop(7, 5000);
		Scroller list = (Scroller) get(screen(7), "levelList");
		list.snapToPage(0);
		Thread.sleep(200);
		// On page 0 the dot pixel at x 186 differs from the one at x 199.
		int on = pixel(186, 231), off = pixel(199, 231);
		assertNotEquals(on, off);
		// A 100 pixel drag is less than half a page, so the list snaps back to 0.
		swipe(300, 200, 120);
		assertEquals(0, list.position[0]);
		// A 250 pixel drag passes half a page and lands on page 1; position is fixed point with 16
		// fraction bits, hence 400 << 16.
		swipe(300, 50, 120);
		assertEquals(400 << 16, list.position[0]);
		// With three pages, page 1 is half the scroll range: 0x8000 out of 0x10000.
		assertEquals(0x8000, list.getScrollFraction());
		assertEquals(off, pixel(186, 231));
		assertEquals(on, pixel(199, 231));
		// the level pages of set 1 (45 levels, three pages)
		SceneGroup pages = child(list, 0);
		tapOn(child(pages, 1), pages.bounds[0], pages.bounds[1]);
		Harness.waitTop(4, 5000);
		Scroller levels = (Scroller) get(screen(4), "levelList");
		levels.snapToPage(0);
		swipe(300, 50, 120);
		assertEquals(400 << 16, levels.position[0]);
		assertEquals(on, pixel(199, 231));
		assertEquals(off, pixel(186, 231));
	}

	@Test
	public void soundToggleFlipsMusicAndIsSavedInRecord2() throws Exception {
		SoundToggle toggle = (SoundToggle) child(get(screen(2), "ui"), 3);
		for (int i = 0; i < 2; i++) {
			boolean was = GameSettings.musicOn;
			tapOn(toggle, 0, 0);
			// Polls for up to 50 * 20 = 1000 ms until the flag changes.
			for (int t = 0; t < 50 && GameSettings.musicOn == was; t++)
				Thread.sleep(20);
			assertEquals(!was, GameSettings.musicOn);
			Thread.sleep(100);
			assertEquals(was ? 249 : 248, toggle.normalIcon);
			// The flag is reset in memory, then reloaded, so the assert passes only if the toggled
			// value was saved.
			GameSettings.musicOn = was;
			HighScores.load();
			assertEquals(!was, GameSettings.musicOn);
		}
	}

	@Test
	public void aboutTextStaysInItsColumnAndScrolls() throws Exception {
		tapOn(child(get(screen(2), "ui"), 4), 0, 0);
		Harness.waitTop(3, 5000);
		ScrollPanel text = (ScrollPanel) child(get(screen(3), "rootPanel"), 2);
		SceneGroup body = child(text, 0);
		int w = body.bounds[2];
		assertTrue(w > 0 && w <= 175);
		// The body is centred in a 175 pixel column that starts at x 10.
		assertAt(text, 10 + (175 - w) / 2, 0);
		assertEquals(240, text.bounds[3]);
		assertTrue(body.bounds[3] > 240);
		assertEquals(0, body.bounds[1]);
		Harness.press(text.bounds[0] + w / 2, 180);
		Harness.drag(text.bounds[0] + w / 2, 130);
		Harness.drag(text.bounds[0] + w / 2, 80);
		Thread.sleep(200);
		// Two drags of 50 pixels each move the held content up by 100.
		assertEquals(-100, body.bounds[1]);
		Harness.release(text.bounds[0] + w / 2, 80);
		Thread.sleep(300);
		// After the release the body has not gone back to the top.
		assertFalse(body.bounds[1] == 0);
	}
}
