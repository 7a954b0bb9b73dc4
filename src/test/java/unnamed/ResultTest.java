/*
 * The tests share one running program and run in name order, each taking over where the last
 * stopped: b1 ends in a restarted 1-1, b2 ends on the level list (4), and b3 opens a level from
 * that list. Ids used: 12 bird intro, 8 level, 11 result, 9 pause.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.LevelTest.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Losing and replaying 1-1, the pause menu's five actions, and a new bird's intro and ability in 1-12. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResultTest {
	@Test
	public void b1_usingEveryBirdWithoutClearingPigsLosesAndReplayRestarts() throws Exception {
		openFirstLevel();
		Harness.waitTop(12, 10000);
		Harness.tapButton(66);
		Harness.waitTop(8, 10000);
		// Both birds shot backwards, away from the pig.
		shoot(180, 1f);
		shoot(180, 1f);
		Harness.waitTop(11, 20000);
		assertFalse(ScoreScreen.levelCleared);
		assertEquals(1, count(49, false));
		assertEquals(0, count(55, false));
		// A loss leaves 1-1 open but unscored (status 0) and 1-2 still locked (-1).
		assertEquals(0, HighScores.getStatus(0));
		assertEquals(-1, HighScores.getStatus(1));
		assertNull("no next level", Harness.button(74));
		SlingshotScreen old = LevelScreen.world;
		// Code 70 restarts with a new world, both birds back and score 0.
		Harness.tapButton(70);
		Harness.waitTop(8, 10000);
		assertNotSame(old, LevelScreen.world);
		assertEquals(2, count(55, false));
		assertEquals(0, battle().score);
	}

	@Test
	public void b2_pauseMenuActions() throws Exception {
		SlingshotScreen world = LevelScreen.world;
		Harness.tapButton(73);
		Harness.waitTop(9, 10000);
		Harness.tapButton(66);
		Harness.waitTop(8, 10000);
		assertSame("resume keeps the level", world, LevelScreen.world);

		Harness.tapButton(73);
		Harness.waitTop(9, 10000);
		Harness.tapButton(70);
		Harness.waitTop(8, 10000);
		assertNotSame("restart", world, LevelScreen.world);
		assertEquals(2, count(55, false));

		Harness.tapButton(73);
		Harness.waitTop(9, 10000);
		// Code 72 shows the bird intro over the pause menu, and its close button 66 returns to the
		// pause menu rather than to play.
		Harness.tapButton(72);
		Harness.waitTop(12, 10000);
		Harness.tapButton(66);
		Harness.waitTop(9, 10000);

		boolean sound = GameSettings.musicOn;
		Harness.tapButton(68);
		Thread.sleep(200);
		assertEquals(!sound, GameSettings.musicOn);
		HighScores.load();
		assertEquals("sound setting saved", !sound, GameSettings.musicOn);

		Harness.tapButton(71);
		Harness.waitTop(4, 10000);
	}

	@Test
	public void b3_newBirdIsIntroducedAndUsesItsAbilityOnTap() throws Exception {
		synchronized (GameMain.canvas) {
			// Recording index 10 opens index 11, which is 1-12; list button 111 opens it, as 100
			// and 101 open 1-1 and 1-2.
			HighScores.updateLevel(10, 1, 1);
		}
		Harness.tapButton(111);
		Harness.waitTop(12, 10000);
		Harness.tapButton(66);
		Harness.waitTop(8, 10000);
		// birdsSeen is a mask: 3 is red's bit 1 plus blue's bit 2.
		assertEquals("red and blue seen", 3, GameSettings.birdsSeen);
		shoot(20, 1f);
		final UnitGroup g = battle().units;
		waitFor(() -> g.launchedIndex >= 0, 1000, "bird fired");
		assertEquals(56, g.units[g.launchedIndex].type.typeId);
		assertEquals(1, count(56, true));
		// The tap comes while the bird is still in flight.
		Harness.tap(300, 60);
		// The blue bird splits in three.
		waitFor(() -> count(56, true) == 3, 1000, "split");
		assertEquals(2, g.abilityState);
	}
}
