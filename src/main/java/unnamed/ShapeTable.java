package unnamed;

public final class ShapeTable {

	/**
	 * Half extents are cx(1-hw)/2 and cy(1-hh)/2, so hw and hh shrink the box as fractions. For
	 * example, cx 4 with hw 0.5 gives width 2. The vertices run (+,-), (+,+), (-,+), (-,-).
	 */
	static Vec2[] makeBoxVertices(float cx, float cy, float hw, float hh) {
		
		Vec2[] vertices;
		final float ratiox = cx / 2;
		final float ratiomx = cx * hw / 2;
		final float ratioy = cy / 2;
		final float ratiomy = cy * hh / 2;
		
		(vertices = new Vec2[4])[3] = new Vec2(-ratiox + ratiomx, -ratioy + ratiomy);
		vertices[2] = new Vec2(-ratiox + ratiomx, ratioy - ratiomy);
		vertices[1] = new Vec2(ratiox - ratiomx, ratioy - ratiomy);
		vertices[0] = new Vec2(ratiox - ratiomx, -ratioy + ratiomy);
		
		return vertices;
	}
	
	public static Shape[] shapes;
	
}
