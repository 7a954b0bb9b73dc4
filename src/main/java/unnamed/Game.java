package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas and the loop. The game is laid out on a 400x240 landscape screen drawn
 * into the offscreen image target, which reaches the 240x400 device turned by 90 degrees.
 * Requests are pairs on slots.requests (op) and slots.requestArgs (argument): op >>> 28 is 1 to
 * push the argument, 2 to pop op & 0x0FFFFFFF screens and 3 to replace the top with the argument.
 */
public final class Game extends javax.microedition.lcdui.Canvas implements Runnable {
	public static final int width = 400;
	public static final int height = 240;
	
	public final GameBase game;
	public final GameSlots slots;
	public final LoadPlanner manager;
	/** image id of the offscreen target */
	public final int target;
	public boolean debug;
	public boolean running = true;
	public boolean loading;
	
	public Game(GameBase game, GameSlots slots, LoadPlanner manager) {
		this.game = game;
		this.slots = slots;
		this.manager = manager;
		setFullScreenMode(true);
		target = Renderer.images.addImage(Image.createImage(width, height));
	}
	
	/**
	 * Inserts the screen into the registry at the place its id sorts to.
	 */
	public final void addScreen(Page page) {
		SparseArray screens = game.screens;
		int at = 0;
		while (at < screens.keys.size && screens.keys.data[at] < page.id)
			at++;
		
		screens.keys.insertGap(at, 1);
		screens.keys.data[at] = page.id;
		ObjectList values = screens.values;
		if (values.size == values.data.length) {
			Object[] grown = new Object[values.size << 1];
			SystemUtil.copy(values.data, 0, grown, 0, values.size);
			values.data = grown;
		}
		SystemUtil.copy(values.data, at, values.data, at + 1, values.size++ - at);
		values.data[at] = page;
	}
	
	private Page top() {
		IntList stack = slots.screenStack;
		return stack.size > 0 ? (Page) game.screens.get(stack.data[stack.size - 1]) : null;
	}
	
	public final void run() {
		while (running) {
			long next = System.currentTimeMillis() + 33;
			update();
			repaint();
			serviceRepaints();
			long wait = next - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * One step: input and tick for the top screen (not while loading), then the queued requests,
	 * then one loading step.
	 */
	private synchronized void update() {
		Page top = top();
		boolean active = !loading && top != null;
		for (int key; (key = InputState.next()) != 0;) {
			if (active)
				top.handleEvent(key);
		}
		if (active)
			top.tick();
		
		IntList ops = slots.requests;
		int count = ops.size;
		if (count > 0) {
			if (top != null)
				top.handleSelection();
			
			IntList stack = slots.screenStack;
			for (int i = 0; i < count; i++) {
				int op = ops.data[i];
				int arg = slots.requestArgs.data[i];
				switch (op >>> 28) {
					case 1:
						stack.insertGap(stack.size, 1);
						stack.data[stack.size - 1] = arg;
						break;
					case 2:
						stack.insertGap(stack.size - (op & 0x0FFFFFFF), -(op & 0x0FFFFFFF));
						break;
					case 3:
						stack.data[stack.size - 1] = arg;
						break;
				}
			}
			ops.insertGap(0, -count);
			slots.requestArgs.insertGap(0, -count);
			
			Page next = top();
			if (next != top) {
				slots.previousScreen = top != null ? top.id : 0;
				next.transitionFrom(top);
				loading = manager.planLoading();
				if (!loading)
					next.layout();
			}
		}
		
		if (loading && !manager.step()) {
			loading = false;
			top().layout();
		}
	}
	
	protected final synchronized void paint(Graphics g) {
		Renderer.screen = Renderer.canvas = g;
		Page top = top();
		if (loading) {
			game.render();
		} else if (top != null) {
			top.paint();
		}
	}
	
	protected final void keyPressed(int keyCode) {
		InputState.add(48, getGameAction(keyCode), 0);
	}
	
	protected final void keyReleased(int keyCode) {
		InputState.add(49, getGameAction(keyCode), 0);
	}
	
	protected final void keyRepeated(int keyCode) {
		InputState.add(50, getGameAction(keyCode), 0);
	}
	
	protected final void pointerPressed(int x, int y) {
		InputState.add(64, x, y);
	}
	
	protected final void pointerReleased(int x, int y) {
		InputState.add(65, x, y);
	}
	
	protected final void pointerDragged(int x, int y) {
		InputState.add(67, x, y);
	}
	
	protected final void showNotify() {
		InputState.add(18, 0, 0);
	}
	
	protected final void hideNotify() {
		InputState.add(19, 0, 0);
	}
}
