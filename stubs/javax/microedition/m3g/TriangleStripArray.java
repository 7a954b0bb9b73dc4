// Stand-in for the M3G (JSR-184) API, which has no served implementation: only the members that Canvas,
// GlyphBlitter and TextureImageCache call. It does no rendering.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
	public TriangleStripArray(int firstIndex, int[] stripLengths) {
	}
}
