package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The level parser, the level-end rules (on worlds ticked here, away from the screen) and the scoring and unlocking rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelRulesTest {
	/** Level 1-1 as shipped. */
	static String level1() {
		return new String(ResourceLoader.readBytes(7));
	}

	/** Parses with the names level 1-1 uses (LevelScreen builds the full table only while it loads). */
	static boolean parse(String text) {
		String[] n = UnitRegistry.names = new String[94];
		n[16] = "WOOD_BLOCK_4X1";
		n[18] = "WOOD_BLOCK_8X1";
		n[49] = "PIG_BASIC_SMALL";
		n[55] = "BIRD_RED";
		boolean ok = LevelParser.parse(text);
		UnitRegistry.names = null;
		return ok;
	}

	/** A level world of its own, beside the title screen; its requests are taken off the queue in tick. */
	static SlingshotScreen world(String text) throws Exception {
		Harness.start();
		assertTrue(parse(text));
		SlingshotScreen s = new SlingshotScreen();
		s.attach(GameMain.canvas);
		s.reset(LevelParser.pending);
		return s;
	}

	/** One tick; returns the screen the world asked for, or 0. */
	static int tick(SlingshotScreen s) {
		synchronized (GameMain.canvas) {
			GameSlots q = GameMain.canvas.slots;
			s.tick();
			int id = q.requestArgs.size > 0 ? q.requestArgs.data[0] : 0;
			q.requests.size = q.requestArgs.size = 0;
			return id;
		}
	}

	/** Ticks until the result screen is asked for (returns the tick) or for n ticks (returns -1). */
	static int run(SlingshotScreen s, int n) {
		for (int i = 0; i < n; i++)
			if (tick(s) == 11)
				return i;
		return -1;
	}

	static void fireLeft(SlingshotScreen s) {
		Slingshot sl = s.world.slingshot;
		Vec2 p = s.world.units.units[1].body.transform.position;
		for (int i = 0; !(sl.startDrag(p.x, p.y) && sl.dragging); i++) {
			assertTrue("bird loaded", i < 300);
			tick(s);
		}
		sl.release(p.x + 5, p.y);
		tick(s);
	}

	static void killPigs(SlingshotScreen s) {
		UnitGroup g = s.world.units;
		for (int i = 0; i < g.unitCount; i++)
			if (g.units[i] != null && g.units[i].isPig())
				g.removeUnit(i, true);
	}

	@Test
	public void c1_parserReadsLevelRejectsMalformedSkipsUnknownNames() throws Exception {
		assertTrue(parse(level1()));
		LevelData t = LevelParser.pending;
		assertEquals(2, t.birdCount);
		assertEquals(4, t.unitCount);
		// Pigs are put last, so they draw over the blocks.
		assertEquals(49, t.unitTypes[3]);
		assertEquals(15f, t.slingshotX, 0);
		assertEquals(38f, t.castleX, 0);
		assertEquals(11000, t.twoStarScore);
		assertEquals(15000, t.threeStarScore);
		String[] bad = { "", "[", "[{\"name\":\"BIRD_RED\",\"x\":}]", "[{\"name\":\"BIRD_RED\" \"x\":1}]", "[{\"name\":\"BIRD_RED\",\"x\":\"left\"}]",
				"{\"name\":\"BIRD_RED\"}", "[{\"x\":1}]", "[]", "[{\"name\":\"CAMERA_CASTLE\",\"x\":30,\"y\":-10}]" };
		for (String text : bad)
			assertFalse(text, parse(text));
		// An unknown name is kept as -1 and the level still loads without it.
		SlingshotScreen s = world(level1().replace("[", "[{\"name\":\"NO_SUCH_UNIT\",\"x\":30,\"y\":-1},"));
		assertEquals(5, LevelParser.pending.unitCount);
		int units = 0;
		for (int i = 0; i < s.world.units.unitCount; i++)
			if (s.world.units.units[i] != null)
				units++;
		assertEquals(2 + 2 + 4, units);
		s.dispose();
	}

	@Test
	public void c2_levelEndRules() throws Exception {
		// Pigs and birds left: the level goes on.
		SlingshotScreen s = world(level1());
		assertEquals(-1, run(s, 200));
		assertFalse(Battle.levelWon);
		// No pig left: won, with 5000 for the pig and 10000 for each unused bird.
		killPigs(s);
		assertTrue(run(s, 600) >= 0);
		assertTrue(ScoreScreen.levelCleared);
		assertEquals(25000, s.world.score);
		assertEquals(25000, s.displayedScore);
		s.dispose();

		// The shot bird earns no bonus, and while anything still moves the level is not won.
		s = world(level1());
		fireLeft(s);
		killPigs(s);
		Unit beam = null;
		for (int i = 0; i < s.world.units.unitCount; i++)
			if (s.world.units.units[i] != null && s.world.units.units[i].type.typeId == 18)
				beam = s.world.units.units[i];
		for (int i = 0; i < 300; i++) {
			beam.body.velocity.x = 0.05f;
			beam.body.flags |= 2;
			assertEquals(0, tick(s));
		}
		assertTrue(run(s, 600) >= 0);
		assertTrue(ScoreScreen.levelCleared);
		assertEquals(15000, s.world.score);
		s.dispose();

		// Lost only once no bird is left and the pig remains.
		s = world(level1());
		fireLeft(s);
		assertEquals(-1, run(s, 150));
		fireLeft(s);
		assertTrue(run(s, 300) >= 0);
		assertFalse(ScoreScreen.levelCleared);
		assertEquals(0, s.world.score);
		s.dispose();
	}

	@Test
	public void c3_scoringAndUnlockingRules() throws Exception {
		SlingshotScreen s = world(level1());
		LevelScreen level = (LevelScreen) GameMain.canvas.game.screens.get(8);
		LevelScreen.world = s;
		// Stars from the level's thresholds 11000 and 15000.
		int[][] stars = { { 10999, 1 }, { 11000, 2 }, { 14999, 2 }, { 15000, 3 } };
		for (int[] c : stars) {
			s.displayedScore = c[0];
			assertEquals(c[1], LevelScreen.getStarRating());
		}
		// tryUnlock records level 1-1 (index 0): the best score and stars stay, the next level opens.
		s.displayedScore = 12000;
		assertTrue(level.tryUnlock());
		assertEquals(2, HighScores.getStatus(0));
		assertEquals(0, HighScores.getStatus(1));
		assertTrue(level.hasNext());
		s.displayedScore = 9000;
		assertFalse(level.tryUnlock());
		assertEquals(12000, HighScores.getScore(0));
		assertEquals(2, HighScores.getStatus(0));
		s.displayedScore = 16000;
		assertTrue(level.tryUnlock());
		assertEquals(16000, level.getBestScore());
		assertEquals(3, level.getLevelStars());
		LevelScreen.world = null;
		s.dispose();
		// The last level of a set opens the next set's first; the last of all opens nothing.
		assertTrue(HighScores.updateLevel(29, 20000, 1));
		assertEquals(0, HighScores.getStatus(30));
		assertEquals(-1, HighScores.getStatus(31));
		assertTrue(HighScores.updateLevel(104, 20000, 1));
		assertFalse(HighScores.isUnlocked(105));
		assertEquals("1-30", HighScores.getLevelName(29));
		assertEquals("2-1", HighScores.getLevelName(30));
		// All of it is kept in the record store.
		HighScores.load();
		assertEquals(16000, HighScores.getScore(0));
		assertEquals(3, HighScores.getStatus(0));
		assertEquals(0, HighScores.getStatus(30));
	}

	@Test
	public void c4_pushOnABodyAtRestLeavesItAtRest() throws Exception {
		SlingshotScreen s = world(level1());
		Unit beam = null;
		for (int i = 0; i < s.world.units.unitCount; i++)
			if (s.world.units.units[i] != null && s.world.units.units[i].type.typeId == 18)
				beam = s.world.units.units[i];
		beam.body.velocity.set(new Vec2(0f, 0f));
		beam.applyPush(46.25f);
		assertEquals(0f, beam.body.velocity.x, 0f);
		assertEquals(0f, beam.body.velocity.y, 0f);
		run(s, 10);
		assertFalse(Float.isNaN(beam.body.transform.position.x + beam.body.transform.position.y));
		s.dispose();
	}

	@Test
	public void c5_levelThatFailsToLoadLeavesLevelScreen() throws Exception {
		Harness.start();
		int depth = GameMain.canvas.slots.screenStack.size;
		// Index 105 has no level file, so the parse fails as for a malformed file.
		synchronized (GameMain.canvas) {
			((LevelScreen) GameMain.canvas.game.screens.get(8)).setLevelIndex(105);
		}
		LevelTest.waitFor(() -> LevelScreen.world != null, 5000, "level screen opened");
		Harness.waitTop(2, 5000);
		assertEquals(depth, GameMain.canvas.slots.screenStack.size);
		assertNull(LevelParser.pending);
	}
}
