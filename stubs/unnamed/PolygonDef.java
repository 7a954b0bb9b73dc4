// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

import org.jbox2d.collision.shapes.PolygonShape;

public final class PolygonDef extends ShapeDef {

	private final PolygonShape polygon = new PolygonShape();

	public final void setVertices(Vec2[] vertices, int count) {
		org.jbox2d.common.Vec2[] v = new org.jbox2d.common.Vec2[count];
		for (int i = 0; i < count; i++) {
			v[i] = new org.jbox2d.common.Vec2(vertices[i].x, vertices[i].y);
		}
		polygon.set(v, count);
	}

	final org.jbox2d.collision.shapes.Shape make() {
		return polygon;
	}
}
