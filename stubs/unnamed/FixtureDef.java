// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

public final class FixtureDef {
	public ShapeDef shape;
	public float density, friction, restitution;
}
