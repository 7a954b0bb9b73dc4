package unnamed;

/**
 * Device events queued by Game as (code, first, second) and handed to the top screen one at a
 * time. For a pointer event, (first, second) is the raw device point; for a key event, first is
 * its game action. The game is drawn turned clockwise, so the logical x is the device y and the logical
 * y is counted from the device x.
 */
public final class InputState {
	/** game action (Canvas.UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8) to direction 1 up, 2 down, 3 left, 4 right, 5 fire */
	private static final int[] DIRECTIONS = {0, 3, 2, 0, 0, 1, 4, 0, 5};
	
	private static IntList events = new IntList();
	
	private static int first;
	
	private static int second;
	
	private static int direction;
	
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
		first = events.data[1];
		second = events.data[2];
		events.insertGap(0, -3);
		return code;
	}
	
	public static void poll() {
		direction = first < DIRECTIONS.length ? DIRECTIONS[first] : 0;
	}
	
	public static int readKey() {
		return direction;
	}
	
	public static int pointerX() {
		return second;
	}
	
	public static int pointerY() {
		return first;
	}
}
