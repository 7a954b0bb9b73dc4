package unnamed;

import java.util.Random;

public final class SystemUtil {
	public static Random random = new Random();
	
	public static void copy(Object src, int srcIndex, Object dst, int dstIndex, int length) {
		System.arraycopy(src, srcIndex, dst, dstIndex, length);
	}
	
	public static long ticks() {
		return System.currentTimeMillis();
	}
	
	public static long freeMemory() {
		return Runtime.getRuntime().freeMemory();
	}
	
	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}
	
	/**
	 * Ends the MIDlet.
	 */
	public static void quit() {
		GameBase midlet = GameMain.canvas.game;
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
	
	/**
	 * Debug hooks around the texture cache's messages; they do nothing in a release build.
	 */
	public static void checkState() {
	
	}
	
	public static void logState() {
	
	}
}
