package unnamed;

public final class SetIntroScreen extends BaseScreen {
	public static int imageId;
	
	private int scrollTime;
	
	private int elapsed;
	
	public static boolean skippable;
	
	private int direction;
	
	public SetIntroScreen() {
		super(5);
	}
	
	public final void enter(int fromScreen) {
		super.canvas.manager.requireImage(imageId);
	}
	
	public final void layout() {
		// Taller images scroll vertically; others scroll horizontally.
		if (Renderer.imageHeight(imageId) > Game.height)
			direction = 1;
		else
			direction = 0;
		
		// scrollTime is the elapsed time the scroll needs at 0.04 pixels per unit. For example,
		// 100 pixels of overflow needs 2500.
		scrollTime = Math.max(0, (int) ((direction == 0 ? Renderer.imageWidth(imageId) - Game.width : Renderer.imageHeight(imageId) - Game.height) / 0.04F));
		elapsed = 0;
	}
	
	public final void onPointer(int key, int x, int y) {
		// A tap only leaves the screen when skippable is set.
		if (key == 64 && skippable) {
			GameSlots slots = super.canvas.slots;
			int slot = slots.requests.insertGap(slots.requests.size, 1);
			slots.requests.data[slot] = 536870913;
			slot = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
			slots.requestArgs.data[slot] = 0;
		}
	}
	
	public final void update() {
		elapsed += 20;
		// The screen ends after a 3000 pause, the scroll and a 2000 hold. With 2500 of scroll that
		// is 7500, or 375 updates of 20.
		if (elapsed > scrollTime + 3000 + 2000) {
			GameSlots slots = super.canvas.slots;
			int slot = slots.requests.insertGap(slots.requests.size, 1);
			slots.requests.data[slot] = 536870913;
			slot = slots.requestArgs.insertGap(slots.requestArgs.size, 1);
			slots.requestArgs.data[slot] = 0;
		}
	}
	
	public final void render() {
		int overflowY = Renderer.imageHeight(imageId) - Game.height;
		int overflowX = Renderer.imageWidth(imageId) - Game.width;
		Renderer.setColor(-16777216);
		// An image narrower than the screen is centred.
		int x = overflowX < 0 ? -overflowX / 2 : 0;
		int y = direction == 1 ? -overflowY : 0;
		// scrolling starts after a three second pause; an image that fits stays where it is
		int scrolled = elapsed - 3000;
		if (scrolled > 0 && scrollTime > 0) {
			if (direction == 0) {
				x -= (int) (scrolled * 0.04F);
				if (x < -overflowX)
					x = -overflowX;
			} else {
				// The image starts with its bottom edge on screen and moves down until its top
				// reaches y 0.
				y = -overflowY + (int) (scrolled * 0.04F);
				if (y > 0)
					y = 0;
			}
		}
		
		Renderer.drawImage(imageId, x, y);
	}
}
