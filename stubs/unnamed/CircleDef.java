// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

import org.jbox2d.collision.shapes.CircleShape;

public final class CircleDef extends ShapeDef {

	final org.jbox2d.collision.shapes.Shape make() {
		CircleShape circle = new CircleShape();
		circle.m_radius = radius;
		return circle;
	}
}
