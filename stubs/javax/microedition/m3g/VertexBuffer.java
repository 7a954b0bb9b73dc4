// Stand-in for the M3G (JSR-184) API, which has no served implementation: only the members that Canvas,
// GlyphBlitter and TextureImageCache call. It does no rendering.
package javax.microedition.m3g;

public class VertexBuffer {
	public void setPositions(VertexArray positions, float scale, float[] bias) {
	}

	public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
	}

	public void setDefaultColor(int argb) {
	}
}
