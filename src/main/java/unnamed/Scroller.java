package unnamed;

/**
 * A ScrollPanel over a row of pages, each as wide as the panel. A released drag slides to the page where the
 * slide would have come to rest.
 */
public final class Scroller extends ScrollPanel {
	private int pages;

	public Scroller(SceneGroup target) {
		super(target);
	}

	public Scroller(SceneGroup target, int pages) {
		super(target);
		this.pages = pages;
		setLoose();
	}

	/**
	 * Jumps at once to page p, held to the pages there are.
	 */
	public final void snapToPage(int p) {
		offset[0] = position[0] = IntMath.clamp(p, pages - 1) * bounds[2] << 16;
		velocity[0] = velocity[1] = 0;
		state = 0;
	}

	public final int pickAt(int ev, int x, int y) {
		int r = super.pickAt(ev, x, y);
		if (pages > 0 && state == 2) {
			// Sliding loses 1/20 of the velocity per frame, so it would travel 20 velocities further.
			int w = bounds[2] << 16;
			int p = IntMath.clamp((position[0] + 20 * velocity[0] + (w >> 1)) / w, pages - 1);
			offset[0] = p * w;
			offset[1] = position[1];
			state = 3;
		}
		return r;
	}
}
