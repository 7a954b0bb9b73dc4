// Stand-in for the M3G (JSR-184) API, which has no served implementation: only the members that Canvas,
// GlyphBlitter and TextureImageCache call. It does no rendering.
package javax.microedition.m3g;

public class Graphics3D {
	private static Graphics3D instance = new Graphics3D();

	public static Graphics3D getInstance() {
		return instance;
	}

	public void bindTarget(Object target, boolean depthBuffer, int hints) {
	}

	public void releaseTarget() {
	}

	public void setCamera(Camera camera, Transform transform) {
	}

	public void clear(Background background) {
	}

	public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
	}
}
