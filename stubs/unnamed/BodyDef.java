// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

// type is the body type (0 static, 1 kinematic, 2 dynamic).
public final class BodyDef {
	public int type;
	public boolean active, allowSleep, awake, bullet, fixedRotation;
	public float inertiaScale, angle;
	public final Vec2 position = new Vec2(0, 0);
}
