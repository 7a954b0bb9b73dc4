package unnamed;

public final class ShapeTable {

	/**
	 * Half extents are width(1-insetX)/2 and height(1-insetY)/2, so insetX and insetY shrink the box
	 * as fractions. For example, width 4 with insetX 0.5 gives width 2. The vertices run (+,-),
	 * (+,+), (-,+), (-,-).
	 */
	static Vec2[] makeBoxVertices(float width, float height, float insetX, float insetY) {
		
		Vec2[] vertices;
		final float halfW = width / 2;
		final float insetW = width * insetX / 2;
		final float halfH = height / 2;
		final float insetH = height * insetY / 2;
		
		(vertices = new Vec2[4])[3] = new Vec2(-halfW + insetW, -halfH + insetH);
		vertices[2] = new Vec2(-halfW + insetW, halfH - insetH);
		vertices[1] = new Vec2(halfW - insetW, halfH - insetH);
		vertices[0] = new Vec2(halfW - insetW, -halfH + insetH);
		
		return vertices;
	}
	
	public static Shape[] shapes;
	
}
