package unnamed;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode and drives it the way a user does: pointer and key events
 * on the 240x400 device. Positions are given in the game's 400x240 logical screen and turned into device points.
 */
public final class Harness {
	private static boolean started;

	public static void start() throws Exception {
		if (!started) {
			started = true;
			org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "400", "unnamed.GameMain" });
		}
		waitTop(2, 20000);
	}

	public static int top() {
		if (GameMain.camera == null)
			return 0;
		IntList stack = GameMain.camera.slots.firstStack;
		return stack.size > 0 ? stack.data[stack.size - 1] : 0;
	}

	/** Waits until the screen with this id is on top and done loading. */
	public static void waitTop(int id, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (top() != id || GameMain.camera.loading) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("screen " + id + " not reached, top is " + top());
			Thread.sleep(20);
		}
		Thread.sleep(150);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static void press(int x, int y) throws Exception {
		display().pointerPressed(240 - y, x);
		Thread.sleep(70);
	}

	public static void drag(int x, int y) throws Exception {
		display().pointerDragged(240 - y, x);
		Thread.sleep(70);
	}

	public static void release(int x, int y) throws Exception {
		display().pointerReleased(240 - y, x);
		Thread.sleep(70);
	}

	public static void tap(int x, int y) throws Exception {
		press(x, y);
		release(x, y);
	}
}
