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
		if (GameMain.canvas == null)
			return 0;
		IntList stack = GameMain.canvas.slots.screenStack;
		return stack.size > 0 ? stack.data[stack.size - 1] : 0;
	}

	/** Waits until the screen with this id is on top and done loading. */
	public static void waitTop(int id, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (top() != id || GameMain.canvas.loading) {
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

	/** Taps the middle of the top screen's button that reports this result code. */
	public static void tapButton(int code) throws Exception {
		int[] at = button(code);
		if (at == null)
			throw new AssertionError("no button " + code + " on screen " + top());
		tap(at[0], at[1]);
	}

	/** The middle of the top screen's button that reports this result code, or null when it has none. */
	public static int[] button(int code) throws Exception {
		Object page = GameMain.canvas.game.screens.get(top());
		int[] at = null;
		for (Class c = page.getClass(); at == null && c != Object.class; c = c.getSuperclass())
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				if (at == null && f.get(page) instanceof SceneGroup)
					at = find((SceneGroup) f.get(page), code, 0, 0);
			}
		return at;
	}

	/** The middle of the button in g's tree (g's parent origin at x, y), or null; also looks into private SceneGroup fields. */
	private static int[] find(SceneGroup g, int code, int x, int y) throws Exception {
		x += g.bounds[0];
		y += g.bounds[1];
		if (g instanceof DragButton && ((DragButton) g).resultCode == code)
			return new int[] { x + g.bounds[2] / 2, y + g.bounds[3] / 2 };
		int[] at = null;
		for (int i = 0; at == null && g.children != null && i < g.children.count; i++)
			at = find((SceneGroup) g.children.items[i], code, x, y);
		for (Class c = g.getClass(); at == null && c != SceneGroup.class; c = c.getSuperclass())
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				if (at == null && f.getType() == SceneGroup.class && f.get(g) != null)
					at = find((SceneGroup) f.get(g), code, x, y);
			}
		return at;
	}
}
