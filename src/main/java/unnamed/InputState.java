package unnamed;

/**
 * Device events queued by Game as (code, a, b) and handed to the top screen one at a time. For a
 * pointer event a, b is the raw device point; for a key event a is its game action. The game is
 * drawn turned clockwise, so the logical x is the device y and the logical y is counted from the
 * device x.
 */
public final class InputState {
	/** game action (Canvas.UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8) to direction 1 up, 2 down, 3 left, 4 right, 5 fire */
	private static final int[] DIRECTIONS = {0, 3, 2, 0, 0, 1, 4, 0, 5};
	
	private static IntList events = new IntList();
	
	private static int a;
	
	private static int b;
	
	private static int key;
	
	static synchronized void add(int code, int first, int second) {
		int at = events.insertGap(events.size, 3);
		events.data[at] = code;
		events.data[at + 1] = first;
		events.data[at + 2] = second;
	}
	
	/**
	 * Takes the oldest event and returns its code, or 0 when none is queued.
	 */
	static synchronized int next() {
		if (events.size == 0)
			return 0;
		
		int code = events.data[0];
		a = events.data[1];
		b = events.data[2];
		events.insertGap(0, -3);
		return code;
	}
	
	public static void poll() {
		key = a < DIRECTIONS.length ? DIRECTIONS[a] : 0;
	}
	
	public static int readKey() {
		return key;
	}
	
	public static int pointerX() {
		return b;
	}
	
	public static int pointerY() {
		return a;
	}
}
