package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. init runs once, on the first startApp; GameMain.init builds the screens on top of it.
 */
public abstract class GameBase extends MIDlet {
	public GameSlots slots;
	public LoadPlanner manager;
	/** id to Page, kept sorted by id */
	public SparseArray screens;
	
	protected void init() {
		slots = new GameSlots();
		manager = new LoadPlanner();
		screens = new SparseArray();
		Renderer.images = new TextureImageCache();
	}
	
	/**
	 * Draws the loading screen on the device while a screen's resources load.
	 */
	protected abstract void render();
	
	protected final void startApp() {
		if (screens == null) {
			init();
			Display.getDisplay(this).setCurrent(GameMain.canvas);
			new Thread(GameMain.canvas).start();
		}
	}
	
	protected final void pauseApp() {
	
	}
	
	protected final void destroyApp(boolean unconditional) {
		GameMain.canvas.running = false;
	}
}
