package unnamed;

/**
 * A vertical edge strip: image 252 repeated down to the given height.
 */
public final class EdgeStrip implements Surface {
	private int height;

	public EdgeStrip(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return Renderer.imageWidth(252);
	}

	public final int getHeight() {
		return height;
	}

	public final void paint(int x, int y, int width, int height) {
		if (Renderer.pushClip(x, y, width, height)) {
			for (int end = y + height; y < end; y += Renderer.imageHeight(252))
				Renderer.drawImage(252, x, y);
			Renderer.popClip();
		}
	}
}
