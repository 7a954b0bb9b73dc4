/*
 * Provides the base for game screens that share GameMain.canvas. transitionFrom clears and applies
 * manager rules, then hands the previous page's id to the subclass's enter. handleEvent routes an
 * event by key & 240 to music control, a keyed read, or pointer handling with an edge latch. tick
 * and paint call the subclass's update and render. paint binds the canvas target first and blits
 * it to the screen afterwards.
 */
package unnamed;

public abstract class BaseScreen extends Page {
	public final Game canvas;
	/**
	 * Holds the last free-memory sample, shown only in debug. nextMemoryCheck is the tick count
	 * after which the next sample is taken.
	 */
	private long freeMemory;
	
	private long nextMemoryCheck;
	
	/**
	 * The latch is static, so a latched edge touch carries over from one screen to the next.
	 */
	private static boolean touchLatched;
	
	public BaseScreen(int id) {
		super(id);
		canvas = GameMain.canvas;
	}
	
	public final void transitionFrom(Page last) {
		canvas.manager.clearCandidates();
		canvas.manager.applyRule(1);
		canvas.manager.applyRule(15);
		// The id is -1 when there was no previous page.
		this.enter(last != null ? last.id : -1);
	}
	
	public abstract void enter(int fromScreen);
	
	public void handleEvent(int key) {
		// The high nibble picks the group. For example, key 19 and key 18 both give 16, and key 65
		// gives 64.
		switch (key & 240) {
			case 16:
				if (key == 19) {
					MusicController.suspendMusic();
					this.onHide();
					return;
				}
				
				if (key == 18)
					MusicController.resumeMusic();
				break;
			case 48:
				// The input state is polled before readKey, so onEvent gets a fresh value.
				InputState.poll();
				this.onEvent(key, InputState.readKey());
				return;
			case 64: {
				int pointerX = InputState.pointerX();
				// Y is measured from the other side of the screen. With a screen height of 320, a
				// raw y of 300 becomes 20.
				int pointerY = Renderer.screenHeight() - InputState.pointerY();
				// a touch within five pixels of the screen border latches until it is released
				int atEdge;
				// The test uses Game.width and Game.height. With a width of 240, x from 235 to 240
				// counts as the edge.
				if ((atEdge = pointerX >= 0 && pointerX <= 5 || pointerY >= 0 && pointerY <= 5 || pointerX >= Game.width - 5 && pointerX <= Game.width || pointerY >= Game.height - 5 && pointerY <= Game.height ? 1 : 0) != 0 && !touchLatched)
					key = 65;
				
				// While latched, any pointer event away from the edge, except 66, becomes 64. That
				// clears the latch just below, and the handler sees a 64.
				if (touchLatched && atEdge == 0 && key != 66)
					key = 64;
				
				if (key == 64)
					touchLatched = false;
				
				if (!touchLatched) {
					this.onPointer(key, pointerX, pointerY);
					// Once an edge event has been delivered, the latch blocks further pointer
					// handling until a 64 arrives.
					if (atEdge != 0) {
						touchLatched = true;
						return;
					}
				}
				break;
			}
			case 80:
				if (key == 81)
					return;
				break;
			default:
				break;
		}
	}
	
	public void onHide() {
	
	}
	
	public void onEvent(int key, int value) {
	
	}
	
	public void onPointer(int key, int x, int y) {
	
	}
	
	public final void tick() {
		// Free memory is sampled at most once per 1000 units of SystemUtil.ticks, and only in
		// debug.
		if (canvas.debug && nextMemoryCheck < SystemUtil.ticks()) {
			nextMemoryCheck = SystemUtil.ticks() + 1000L;
			freeMemory = SystemUtil.freeMemory();
		}
		
		this.update();
	}
	
	public void paint() {
		Renderer.bind(canvas.target);
		this.render();
		if (canvas.debug)
			Renderer.drawString(1, (new StringBuffer()).append("Free mem: ").append(freeMemory).toString(), 0, 0);
		
		// The debug text is drawn after render, so it lies over the screen. The font is then reset
		// before the whole target is blitted at 0,0.
		Renderer.setFont(0);
		Renderer.blit(canvas.target, 0, 0, Game.width, Game.height, 5, 0, 0);
	}
	
	public abstract void update();
	
	public abstract void render();
}
