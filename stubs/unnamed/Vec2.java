// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

public final class Vec2 {

	private static final Vec2[] pool = new Vec2[16];
	private static int used;
	public float x, y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final void set(Vec2 v) {
		set(v.x, v.y);
	}

	final void set(org.jbox2d.common.Vec2 v) {
		set(v.x, v.y);
	}

	public final void setZero() {
		set(0, 0);
	}

	public final float lengthSquared() {
		return x * x + y * y;
	}

	public final float length() {
		return (float) Math.sqrt(lengthSquared());
	}

	// perpendicular to b - a, not normalised
	public final void setNormal(Vec2 a, Vec2 b) {
		set(a.y - b.y, b.x - a.x);
	}

	public final void setScaled(Vec2 v, float s) {
		set(v.x * s, v.y * s);
	}

	public static float dot(Vec2 a, Vec2 b) {
		return a.x * b.x + a.y * b.y;
	}

	// scratch vectors, taken and given back in stack order
	public static Vec2 obtain() {
		if (pool[used] == null) {
			pool[used] = new Vec2(0, 0);
		}
		return pool[used++];
	}

	public static void release(int count) {
		used -= count;
	}
}
