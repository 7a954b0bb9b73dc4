package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The engine's jobs driven through the running program. Button centres come from the screens' layout code:
 * title (PlayScreen): play (200,140), sound (25,215), more (80,220), quit (380,20); about: back (200,215);
 * set and level selection: back (20,220), centred card (200,120); level n of the page: (72 + 64 (n % 5), 40 + 64 (n / 5)).
 * Runs in name order: the last test ends the program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineTest {
	static String stack() {
		IntList s = GameMain.canvas.slots.screenStack;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.size; i++)
			b.append(i > 0 ? "," : "").append(s.data[i]);
		return b.toString();
	}

	static void go(int x, int y, int id, String stack) throws Exception {
		Harness.tap(x, y);
		Harness.waitTop(id, 10000);
		assertEquals(stack, stack());
	}

	@Test
	public void a_moreOpensAboutOverTitle() throws Exception {
		Harness.start();
		go(80, 220, 3, "2,3");
		go(200, 215, 2, "2");
	}

	@Test
	public void b_playSetLevelsAndBackTwice() throws Exception {
		Harness.start();
		go(200, 140, 7, "2,7");
		go(200, 120, 4, "2,7,4");
		go(20, 220, 7, "2,7");
		go(20, 220, 2, "2");
	}

	@Test
	public void c_loadingScreenShowsWhileLoading() throws Exception {
		Harness.start();
		Game game = GameMain.canvas;
		Image frame = Image.createImage(240, 400);
		int[] px = new int[2];
		Harness.press(200, 140);
		Harness.display().pointerReleased(100, 200);
		long end = System.currentTimeMillis() + 5000;
		boolean seen = false;
		while (!seen && System.currentTimeMillis() < end) {
			synchronized (game) {
				if (seen = game.loading && Harness.top() == 7) {
					game.paint(frame.getGraphics());
					// the panel (image 3) against a plain draw of image 3
					frame.getRGB(px, 0, 1, 95, 150, 1, 1);
					Image panel = Image.createImage(113, 69);
					Renderer.canvas = panel.getGraphics();
					Renderer.drawImage(3, 0, 0);
					panel.getRGB(px, 1, 1, 1, 1, 1, 1);
				}
			}
			Thread.sleep(2);
		}
		Harness.waitTop(7, 10000);
		go(20, 220, 2, "2");
		assertTrue("no loading step seen", seen);
		assertEquals(px[1], px[0]);
	}

	@Test
	public void d_lockedLevelDoesNothing() throws Exception {
		Harness.start();
		go(200, 140, 7, "2,7");
		go(200, 120, 4, "2,7,4");
		assertFalse(HighScores.isUnlocked(1));
		go(136, 40, 4, "2,7,4");
		// the same grid, on the unlocked level 0: its cutscene (5) over the level (8)
		go(72, 40, 5, "2,7,4,8,5");
		synchronized (GameMain.canvas) {
			GameSlots q = GameMain.canvas.slots;
			for (int i = 0; i < 2; i++) {
				q.requests.data[q.requests.insertGap(q.requests.size, 1)] = 0x20000001;
				q.requestArgs.data[q.requestArgs.insertGap(q.requestArgs.size, 1)] = 0;
			}
		}
		Harness.waitTop(4, 10000);
		go(20, 220, 7, "2,7");
		go(20, 220, 2, "2");
	}

	@Test
	public void e_setKeptAcrossRestart() throws Exception {
		Harness.start();
		go(200, 140, 7, "2,7");
		// two swipes to the left reach the last set
		for (int i = 0; i < 2; i++) {
			Harness.press(300, 120);
			for (int x = 250; x >= 100; x -= 50)
				Harness.drag(x, 120);
			Harness.release(100, 120);
			Thread.sleep(1500);
		}
		go(200, 120, 4, "2,7,4");
		assertEquals(2, HighScores.currentSet);
		go(20, 220, 7, "2,7");
		go(20, 220, 2, "2");
		synchronized (GameMain.canvas) {
			HighScores.currentSet = 0;
			HighScores.load();
			assertEquals(2, HighScores.currentSet);
		}
	}

	@Test
	public void z_quitEndsProgram() throws Exception {
		Harness.start();
		GameBase midlet = GameMain.canvas.game;
		Harness.tap(380, 20);
		long end = System.currentTimeMillis() + 5000;
		while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertFalse(GameMain.canvas.running);
	}
}
