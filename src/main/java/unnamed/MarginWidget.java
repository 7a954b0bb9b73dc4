package unnamed;

/**
 * The side column of a menu: a dark translucent panel the size of its group, with the group drawn on it.
 */
public final class MarginWidget implements Surface {
	private SceneGroup group;

	public MarginWidget(SceneGroup group) {
		this.group = group;
	}

	public final int getWidth() {
		return group.bounds[2];
	}

	public final int getHeight() {
		return group.bounds[3];
	}

	public final void paint(int x, int y, int width, int height) {
		if (Renderer.pushClip(x, y, width, height)) {
			Renderer.setColor(0x80000040);
			Renderer.fillClip();
			Renderer.setColor(0);
			Renderer.popClip();
		}
		group.draw(x - group.bounds[0], y - group.bounds[1]);
	}
}
