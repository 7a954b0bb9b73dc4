// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

// layer is the body type (0 static, 1 kinematic, 2 dynamic), density the inertia scale,
// continuous the bullet flag and pinned fixed rotation.
public final class BodyDef {
	public int layer;
	public boolean active, canSleep, awake, continuous, pinned;
	public float density, angle;
	public final Vec2 position = new Vec2(0, 0);
}
