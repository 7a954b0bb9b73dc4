package unnamed;

public final class UnitType {
	
	public float maxHp;
	public Shape shape;
	public Material material;
	public short typeId;
	public int score;
	
	public UnitType() {
		// A maxHp of -1 marks it unset; the first Unit of this type computes it and stores it here.
		this.maxHp = -1f;
		this.typeId = -1;
	}
	
	/**
	 * Vertices are copied into new Vec2 objects. Kinds other than polygon (0) and circle return
	 * null.
	 */
	public final ShapeDef createShapeDef() {
		Shape shape = this.shape;
		ShapeDef shapeDef;
		Vec2[] vertices;
		
		if (this.shape.kind == 0) {
			
			shapeDef = new PolygonDef();
			vertices = new Vec2[shape.vertices.length];
			for (int i = 0; i < vertices.length; ++i) {
				vertices[i] = new Vec2(shape.vertices[i].x, shape.vertices[i].y);
			}
			((PolygonDef)shapeDef).setVertices(vertices, vertices.length);
			
			return shapeDef;
			
		} 
		else if (this.shape.kind == Shape.KIND_CIRCLE) {

			(shapeDef = new CircleDef()).radius = shape.radius;
			
			return shapeDef;
			
		}
		
		return null;
	}	
	
	
}
