/*
 * Describes a physics outline as a circle (kind KIND_CIRCLE, using radius) or a polygon (kind 0,
 * using vertices). getArea and getDensityFactor each compute a rough measure once and cache it in
 * a field. getDensityFactor turns the aspect ratio into a multiplier through getRatioPenalty.
 */
package unnamed;

public final class Shape {

	private static int defaultKind = -1;
	public float radius, spriteOffsetX, spriteOffsetY;
	public int kind;
	private float cachedRatio = -1.0f;
	private float cachedArea = -1.0f;
	public static int KIND_CIRCLE = 1;
	public Vec2[] vertices;

	public Shape() {
		this.kind = Shape.defaultKind;
	}

	public final float getArea() {
		
		// A cached area of zero or less is recomputed on every call.
		if (this.cachedArea > 0) {
			return this.cachedArea;
		}
		
		if (this.kind == Shape.KIND_CIRCLE) {
			cachedArea = (float)Math.PI * this.radius * this.radius;
		} else if (this.kind == 0) {
			// The bounds start at 0, so the box always includes the origin; x from 1 to 3 gives
			// width 3.
			float xMin = 0.0f, xMax = 0.0f, yMin = 0.0f, yMax = 0.0f;
			
			for (int i = 0; i < this.vertices.length; ++i) {
				xMin = Math.min(xMin, this.vertices[i].x);
				xMax = Math.max(xMax, this.vertices[i].x);
				yMin = Math.min(yMin, this.vertices[i].y);
				yMax = Math.max(yMax, this.vertices[i].y);
			}
			
			cachedArea = (xMax - xMin) * (yMax - yMin);
			
			// For example, a triangle in a 4 by 2 box gives 4.
			if (this.vertices.length == 3) {
				cachedArea = (float)(cachedArea * 0.5);
			} else if (this.vertices.length > 4) {
				cachedArea = (float)(cachedArea * 0.8);
			}
		}
		
		return this.cachedArea;
	}
		
	public final float getDensityFactor() {
		
		if (this.cachedRatio > 0) {
            return 1.0f - getRatioPenalty();
		}
		
        if (this.kind == Shape.KIND_CIRCLE) {
			this.cachedRatio = 1;
		} else if (this.kind == 0) {
			float xMin = 0.0f, xMax = 0.0f, yMin = 0.0f, yMax = 0.0f;
			
			for (int i = 0; i < this.vertices.length; ++i) {
				xMin = Math.min(xMin, this.vertices[i].x);
				xMax = Math.max(xMax, this.vertices[i].x);
				yMin = Math.min(yMin, this.vertices[i].y);
				yMax = Math.max(yMax, this.vertices[i].y);
			}
			
			this.cachedRatio = (xMax - xMin) / (yMax - yMin);
			
			// The ratio is made at least 1; width 2 and height 4 give 0.5, stored as 2.
			this.cachedRatio = this.cachedRatio < 1 ? 1.0f / this.cachedRatio : this.cachedRatio;
		}

        return 1.0f - getRatioPenalty();
	}

    private float getRatioPenalty() {
        final float MIN_RATIO = 1.0f;
        final float MAX_RATIO = 10.0f;
        final float MAX_PENALTY = 0.5f;

        // For example, ratio 3 gives 2/10*0.5 = 0.1, so factor 0.9.
        float clamped = Math.min(MAX_RATIO, this.cachedRatio - MIN_RATIO);
        return (clamped / MAX_RATIO) * MAX_PENALTY;
    }
}
