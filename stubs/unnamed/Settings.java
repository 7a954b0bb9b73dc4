// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

public final class Settings {
	public static final float linearSlop = org.jbox2d.common.Settings.linearSlop;
}
