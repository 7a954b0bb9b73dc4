package unnamed;

/**
 * A level's button: its background image with the level number and its stars (image 250), or a lock (image 251)
 * while the level is locked. A tap gives 100 + its index in the set.
 */
public final class LevelButton extends IconButton {
	private int index;
	private int level;

	public LevelButton(int image, int set, int index) {
		super(image, 100 + index);
		this.index = index;
		while (--set >= 0)
			index += GameConfig.levelsPerSet[set];
		level = index;
	}

	public final void draw(int ox, int oy) {
		super.draw(ox, oy);
		// IconButton.draw left the absolute box in tempBounds.
		int[] r = tempBounds;
		int stars = HighScores.getStatus(level);
		if (stars < 0) {
			Renderer.drawImage(251, r[0] + (r[2] - Renderer.imageWidth(251) >> 1), r[1] + (r[3] - Renderer.imageHeight(251) >> 1));
			return;
		}
		Renderer.drawText(3, Integer.toString(index + 1), r, 0, 0, 4096, 4096);
		int w = Renderer.imageWidth(250);
		for (int x = r[0] + (r[2] - stars * w >> 1); --stars >= 0; x += w)
			Renderer.drawImage(250, x, r[1] + r[3] - Renderer.imageHeight(250));
	}
}
