package unnamed;

/**
 * A screen as the engine sees it: its id in the registry and the hooks the loop calls. layout runs
 * once the screen's resources are loaded; handleSelection runs on the top screen just before the
 * queued requests are applied.
 */
public abstract class Page {
	public final int id;
	
	public Page(int id) {
		this.id = id;
	}
	
	public abstract void transitionFrom(Page last);
	
	public abstract void handleEvent(int key);
	
	public abstract void tick();
	
	public abstract void paint();
	
	public void layout() {
	
	}
	
	public void handleSelection() {
	
	}
}
