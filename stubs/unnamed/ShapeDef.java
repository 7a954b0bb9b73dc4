// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

public abstract class ShapeDef {
	public float radius;

	abstract org.jbox2d.collision.shapes.Shape make();
}
