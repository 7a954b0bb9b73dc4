package unnamed;

/**
 * One particle in world units. advance moves it by one tick and tells whether it has expired;
 * draw draws it.
 */
public final class Particle {

	public int spawnTick;
	public boolean front;
	private int[] frames;
	private String text;
	private int tint, lifetime, age;
	private float x, y, angle, vx, vy, spin, accelY;

	/**
	 * A lifetime of -1 never runs out; such particles go only through removeExpired.
	 */
	public Particle(int[] frames, int tint, int lifetime, float x, float y, float angle, float vx, float vy,
			float spin, float accelY, boolean front, int spawnTick) {
		this.frames = frames;
		this.tint = tint;
		this.lifetime = lifetime;
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.vx = vx;
		this.vy = vy;
		this.spin = spin;
		this.accelY = accelY;
		this.front = front;
		this.spawnTick = spawnTick;
	}

	/**
	 * A score text that rises for one second.
	 */
	public Particle(String text, float x, float y) {
		this(null, -1, 1000, x, y, 0f, 0f, 0f, 0f, -5f, false, -1);
		this.text = text;
	}

	public final boolean advance(int ms) {
		float dt = ms / 1000f;
		age += ms;
		x += vx * dt;
		y += vy * dt;
		vy += accelY * dt;
		angle += spin * dt;
		return lifetime >= 0 && age >= lifetime;
	}

	public final void draw() {
		Canvas.save();
		Canvas.translate(x, y);
		Canvas.rotate(angle);
		Canvas.scale(0.125f);
		Canvas.setColor(tint);
		if (text != null) {
			Renderer.drawString(2, text, -Renderer.stringWidth(2, text) / 2, -Renderer.fontHeight(2) / 2);
		} else {
			// Frames play once over the lifetime; endless particles show the first.
			int frame = frames[lifetime > 0 ? Math.min(frames.length - 1, age * frames.length / lifetime) : 0];
			Canvas.drawImage(frame, -Renderer.imageWidth(frame) / 2, -Renderer.imageHeight(frame) / 2);
		}
		Canvas.restore();
	}
}
