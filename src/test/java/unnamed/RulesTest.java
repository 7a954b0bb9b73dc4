package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The rules under the engine's jobs, in the running program: the request queue, the HighScores records and
 * LoadPlanner's loading order. Each test leaves the program on the title as it found it.
 */
public class RulesTest {
	static final int PUSH = 0x10000000, POP = 0x20000001, REPLACE = 0x30000000;

	/** A screen that records what the engine calls on it. */
	static final class Spy extends Page {
		int from, entered, laidOut, selectedArg = -1;

		Spy(int id) {
			super(id);
		}

		public void transitionFrom(Page last) {
			from = last.id;
			entered++;
		}

		public void handleEvent(int key) {
		}

		public void tick() {
		}

		public void paint() {
		}

		public void layout() {
			laidOut++;
		}

		public void handleSelection() {
			IntList q = GameMain.canvas.slots.requestArgs;
			selectedArg = q.size > 0 ? q.data[0] : -1;
		}
	}

	/** Queues op, arg pairs as one batch and lets the loop apply them. */
	static void send(int[] pairs) throws Exception {
		synchronized (GameMain.canvas) {
			GameSlots q = GameMain.canvas.slots;
			for (int i = 0; i < pairs.length; i += 2) {
				q.requests.data[q.requests.insertGap(q.requests.size, 1)] = pairs[i];
				q.requestArgs.data[q.requestArgs.insertGap(q.requestArgs.size, 1)] = pairs[i + 1];
			}
		}
		Thread.sleep(200);
	}

	@Test
	public void requestQueue() throws Exception {
		Harness.start();
		Game game = GameMain.canvas;
		Spy a = new Spy(50), b = new Spy(51);
		synchronized (game) {
			game.addScreen(b);
			game.addScreen(a);
		}
		SparseArray screens = game.game.screens;
		assertTrue(screens.get(8) instanceof LevelScreen);
		assertTrue(screens.get(12) instanceof BirdIntroScreen);
		assertSame(a, screens.get(50));
		// one batch: only its end state is entered, from the title; nothing to load, so laid out at once
		send(new int[] { PUSH, 50, PUSH, 51, POP, 0 });
		assertEquals("2,50", EngineTest.stack());
		assertEquals(0, game.slots.requests.size + game.slots.requestArgs.size);
		assertEquals(1, a.entered);
		assertEquals(2, a.from);
		assertEquals(1, a.laidOut);
		assertEquals(0, b.entered);
		assertEquals(2, game.slots.previousScreen);
		assertFalse(game.loading);
		// replace; the old top saw the queued request before it was applied
		send(new int[] { REPLACE, 51 });
		assertEquals("2,51", EngineTest.stack());
		assertEquals(51, a.selectedArg);
		assertEquals(50, b.from);
		// a batch that leaves the same top enters nothing
		send(new int[] { PUSH, 50, POP, 0 });
		assertEquals("2,51", EngineTest.stack());
		assertEquals(1, b.entered);
		assertEquals(1, a.entered);
		send(new int[] { POP, 0 });
		Harness.waitTop(2, 10000);
		assertEquals("2", EngineTest.stack());
	}

	@Test(timeout = 5000)
	public void listMadeEmptyGrows() {
		IntList l = new IntList(0);
		int at = l.insertGap(0, 3);
		l.data[at + 2] = 7;
		assertEquals(3, l.size);
		assertEquals(7, l.data[2]);
	}

	/** A set intro whose image fits the screen has nothing to scroll: it holds its full pause and hold time. */
	@Test
	public void setIntroWithAnImageThatFitsHolds() throws Exception {
		Harness.start();
		// image 227 is 8 by 8
		SetIntroScreen.imageId = 227;
		send(new int[] { PUSH, 5 });
		Harness.waitTop(5, 10000);
		Thread.sleep(1000);
		assertEquals("2,5", EngineTest.stack());
		send(new int[] { POP, 0 });
		Harness.waitTop(2, 10000);
	}

	static byte[] record(int id) {
		ByteWriter w = new ByteWriter();
		assertTrue(RecordStorage.read(id, w));
		assertEquals(0, w.position);
		byte[] b = new byte[w.limit];
		System.arraycopy(w.data, 0, b, 0, b.length);
		return b;
	}

	static int intAt(byte[] b, int i) {
		return (b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | b[i + 3] & 255;
	}

	static void store(int id, byte[] b) {
		ByteWriter w = new ByteWriter();
		w.data = b;
		w.limit = b.length;
		RecordStorage.write(id, w);
	}

	@Test
	public void highScoreRecords() throws Exception {
		Harness.start();
		synchronized (GameMain.canvas) {
			// nothing stored: level 0 open, the rest locked, set 0, sound on
			assertFalse(RecordStorage.read(1, new ByteWriter()));
			HighScores.currentSet = 2;
			GameSettings.musicOn = false;
			HighScores.load();
			assertEquals(0, HighScores.currentSet);
			assertTrue(GameSettings.musicOn);
			assertEquals(0, HighScores.getStatus(0));
			assertFalse(HighScores.isUnlocked(1));
			assertFalse(HighScores.isUnlocked(105));
			// a rise saves and opens the next level; nothing rises, nothing changes
			assertTrue(HighScores.updateLevel(0, 500, 2));
			assertTrue(HighScores.isUnlocked(1));
			assertFalse(HighScores.isUnlocked(2));
			assertFalse(HighScores.updateLevel(0, 400, 1));
			assertEquals(500, HighScores.getScore(0));
			assertFalse(HighScores.updateLevel(105, 1, 1));
			// record 1: version 5, 105 x (status byte, score int), set
			HighScores.currentSet = 1;
			HighScores.save();
			byte[] r = record(1);
			assertEquals(533, r.length);
			assertEquals(5, intAt(r, 0));
			assertEquals(2, r[4]);
			assertEquals(500, intAt(r, 5));
			assertEquals(0, r[9]);
			assertEquals(-1, r[14]);
			assertEquals(1, intAt(r, 529));
			HighScores.load();
			assertEquals(1, HighScores.currentSet);
			assertEquals(2, HighScores.getStatus(0));
			// an older version or another length keeps the defaults
			r[3] = 4;
			store(1, r);
			HighScores.load();
			assertEquals(0, HighScores.currentSet);
			assertFalse(HighScores.isUnlocked(1));
			r[3] = 5;
			byte[] shorter = new byte[532];
			System.arraycopy(r, 0, shorter, 0, 532);
			store(1, shorter);
			HighScores.load();
			assertFalse(HighScores.isUnlocked(1));
			// record 2: sound, seen-birds mask (big-endian), vibrate
			GameSettings.musicOn = false;
			GameSettings.birdsSeen = 0x01020304;
			GameSettings.vibrateOn = true;
			HighScores.saveSettings();
			byte[] s = record(2);
			assertEquals(6, s.length);
			assertEquals(0, s[0]);
			assertEquals(0x01020304, intAt(s, 1));
			assertEquals(1, s[5]);
			GameSettings.musicOn = true;
			HighScores.load();
			assertFalse(GameSettings.musicOn);
			assertEquals(0x01020304, GameSettings.birdsSeen);
			store(2, new byte[5]);
			HighScores.load();
			assertTrue(GameSettings.musicOn);
			assertEquals(0, GameSettings.birdsSeen);
			RecordStore.deleteRecordStore("r1");
			RecordStore.deleteRecordStore("r2");
			HighScores.load();
		}
	}

	static void rules(LoadPlanner m, int[] rules) {
		m.clearCandidates();
		for (int i = 0; i < rules.length; i++)
			m.applyRule(rules[i]);
	}

	@Test
	public void loadPlannerLoadingOrder() throws Exception {
		Harness.start();
		TextureImageCache images = Renderer.images;
		synchronized (GameMain.canvas) {
			LoadPlanner m = GameMain.canvas.manager;
			// the title holds rules 1, 15, 3, 12 (backdrop) and 26; the intro's rule 4 wants images 224 and 225
			rules(m, new int[] { 1, 15, 3, 4 });
			assertTrue(m.planLoading());
			assertEquals(2, m.stepTotal);
			// first the unload, then the load
			assertTrue(m.step());
			assertFalse(images.isLoaded(232));
			assertFalse(images.isLoaded(281));
			assertFalse(images.isLoaded(224));
			assertTrue(images.isLoaded(201));
			assertNotNull(ResourceLoader.files[0][1]);
			assertTrue(m.step());
			assertTrue(images.isLoaded(224) && images.isLoaded(225));
			assertFalse(m.step());
			// back: 18 images in batches of 5, lowest first
			rules(m, new int[] { 1, 15, 3, 12, 26 });
			assertTrue(m.planLoading());
			assertEquals(5, m.stepTotal);
			assertTrue(m.step());
			assertFalse(images.isLoaded(224));
			assertFalse(images.isLoaded(232));
			assertTrue(m.step());
			assertTrue(images.isLoaded(232) && images.isLoaded(281));
			assertFalse(images.isLoaded(282));
			for (int i = 0; i < 3; i++)
				assertTrue(m.step());
			assertTrue(images.isLoaded(294));
			assertFalse(m.step());
			assertEquals(5, m.stepsDone);
			// the same rules again: nothing to do
			rules(m, new int[] { 1, 15, 3, 12, 26 });
			assertFalse(m.planLoading());
		}
	}
}
