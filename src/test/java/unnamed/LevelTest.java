package unnamed;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new user's first level, in order: open 1-1 from the title, watch the camera, shoot, win, go on to 1-2. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest {
	static Battle battle() {
		return LevelScreen.world.world;
	}

	static void waitFor(BooleanSupplier ok, long ms, String what) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !ok.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				throw new AssertionError(what + " (top " + Harness.top() + ")");
	}

	/** Title, Play, set 1, level 1: the set's intro (5) comes first, a tap skips it. */
	static void openFirstLevel() throws Exception {
		Harness.start();
		Harness.tapButton(65);
		Harness.waitTop(7, 10000);
		Harness.tapButton(200);
		Harness.waitTop(4, 10000);
		Harness.tapButton(100);
		Harness.waitTop(5, 10000);
		assertEquals(226, SetIntroScreen.imageId);
		Harness.tap(200, 120);
	}

	static int count(int type, boolean flying) {
		UnitGroup g = battle().units;
		int n = 0;
		for (int i = 0; i < g.unitCount; i++)
			if (g.units[i] != null && g.units[i].type.typeId == type && (!flying || !g.units[i].waiting))
				n++;
		return n;
	}

	/** Waits for a bird in the slingshot and the camera at rest there, then pulls it back from the pocket by power (1 = full) against angle (degrees, 0 = shoot right) and lets go. */
	static void shoot(double angle, float power) throws Exception {
		final Battle b = battle();
		waitFor(() -> b.slingshot.targetIndex >= 0 && b.camera.mode == 0 && b.units.allIdle(), 20000, "bird loaded");
		// The bird takes 10 ticks onto the band; the camera may still be easing in.
		for (float x = 0; Math.abs(b.camera.targetX - x) > 0.001f; Thread.sleep(400))
			x = b.camera.targetX;
		Vec2 p = b.units.units[1].body.transform.position;
		float px = p.x - (float) Math.cos(Math.toRadians(angle)) * 5 * power, py = p.y + (float) Math.sin(Math.toRadians(angle)) * 5 * power;
		// A press that comes before the bird is on the band is a camera drag: let go and press again, as a player would.
		for (int i = 0; i < 20 && !b.slingshot.dragging; i++) {
			if (i > 0) {
				Harness.release(sx(p.x), sy(p.y));
				Thread.sleep(200);
			}
			Harness.press(sx(p.x), sy(p.y));
		}
		assertTrue("bird grabbed", b.slingshot.dragging);
		Harness.drag(sx(px), sy(py));
		Harness.release(sx(px), sy(py));
	}

	static int sx(float x) {
		return Math.round(Game.width / 2 + (x - battle().camera.targetX) * 8 * battle().camera.scale);
	}

	static int sy(float y) {
		return Math.round(Game.height / 2 + (y - battle().camera.targetY) * 8 * battle().camera.scale);
	}

	@Test
	public void a1_levelOpensAfterSetIntroThenIntroducesNewBird() throws Exception {
		openFirstLevel();
		// The red bird is new: its intro comes over the built level before play starts.
		Harness.waitTop(12, 10000);
		assertEquals("1-1", ((LevelScreen) GameMain.canvas.game.screens.get(8)).getLevelName());
		assertEquals(2, count(55, false));
		assertEquals(1, count(49, false));
		assertEquals(0, GameSettings.birdsSeen);
	}

	@Test
	public void a2_cameraShowsStructureThenPansToSlingshot() throws Exception {
		final ZoomScroller c = battle().camera;
		assertEquals(38f, c.targetX, 0.01f);
		// Closing the intro marks the bird as seen and play begins.
		Harness.tapButton(66);
		Harness.waitTop(8, 10000);
		assertEquals(1, GameSettings.birdsSeen);
		waitFor(() -> c.mode == 2, 5000, "pan starts");
		waitFor(() -> c.mode == 0 && Math.abs(c.targetX - 15f) < 0.5f, 5000, "camera at the slingshot");
		assertTrue(battle().slingshot.targetIndex >= 0);
	}

	@Test
	public void a3_dragBackAndReleaseLaunchesBird() throws Exception {
		// 10 degrees at 0.7 lies amid a band of winning shots, so pixel rounding does not matter.
		shoot(10, 0.7f);
		final UnitGroup g = battle().units;
		waitFor(() -> g.launchedIndex >= 0, 1000, "bird fired");
		Unit bird = g.units[g.launchedIndex];
		assertFalse(bird.waiting);
		assertTrue(bird.body.velocity.x > 20);
		assertEquals(-1, battle().slingshot.targetIndex);
		assertEquals(4, battle().camera.mode);
	}

	@Test
	public void a4_destroyingEveryPigWinsWithScoreAndStars() throws Exception {
		Harness.waitTop(11, 60000);
		assertTrue(ScoreScreen.levelCleared);
		assertEquals(0, count(49, false));
		// 5000 for the pig plus 10000 for the unused bird; 15000 gives three stars in 1-1.
		int score = LevelScreen.getScore();
		assertTrue("score " + score, score >= 15000);
		assertEquals(3, LevelScreen.getStarRating());
		assertEquals(3, HighScores.getStatus(0));
		assertEquals(score, HighScores.getScore(0));
		assertEquals(0, HighScores.getStatus(1));
	}

	@Test
	public void a5_nextOpensLevel2WhichTheListShowsUnlocked() throws Exception {
		Harness.tapButton(74);
		Harness.waitTop(8, 10000);
		LevelScreen level = (LevelScreen) GameMain.canvas.game.screens.get(8);
		assertEquals("1-2", level.getLevelName());
		// Only red birds, already seen: no intro. The pause menu leads back to the list, where 1-2 opens and 1-3 stays shut.
		Thread.sleep(500);
		assertEquals(8, Harness.top());
		Harness.tapButton(73);
		Harness.waitTop(9, 10000);
		Harness.tapButton(71);
		Harness.waitTop(4, 10000);
		Harness.tapButton(102);
		Thread.sleep(500);
		assertEquals(4, Harness.top());
		Harness.tapButton(101);
		Harness.waitTop(8, 10000);
		assertEquals("1-2", level.getLevelName());
		// The progress is in the record store: loading it again gives the same.
		HighScores.load();
		assertEquals(3, HighScores.getStatus(0));
		assertEquals(0, HighScores.getStatus(1));
		assertEquals(-1, HighScores.getStatus(2));
		assertEquals(1, GameSettings.birdsSeen);
	}
}
