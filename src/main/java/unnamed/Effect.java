package unnamed;

/**
 * A pending explosion: kind 0 the egg, 1 the black bird, 2 the TNT crate. UnitGroup ticks the
 * timer and, at zero, pushes and damages every unit in range.
 */
public final class Effect {

	/**
	 * Per kind: push radius, push strength, damage radius, damage.
	 */
	private static final float[][] KINDS = {
		{8f, 3000f, 5f, 80f},
		{10f, 5000f, 7f, 150f},
		{8f, 4000f, 6f, 120f}
	};

	public float timer, x, y, pushRadius, pushStrength, damageRadius, damage;

	public Effect(int kind, float x, float y) {
		this.x = x;
		this.y = y;
		pushRadius = KINDS[kind][0];
		pushStrength = KINDS[kind][1];
		damageRadius = KINDS[kind][2];
		damage = KINDS[kind][3];
	}
}
