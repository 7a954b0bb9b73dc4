package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * The world renderer (render mode 2) over M3G. A stack of 2D matrices (Matrix2D values a, b, tx, c, d, ty) maps
 * local coordinates to target pixels, y down. Images are textured quads, fills are flat colour triangle strips.
 * An image whose atlas has no Image2D is drawn through TextureImageCache.drawTransformed on lcdui instead, with
 * Graphics3D released first.
 */
public final class Canvas {
	public static AtlasHolder atlasHolder;

	private static Matrix2D[] stack = new Matrix2D[16];
	private static int top;
	private static Matrix2D scratch = new Matrix2D();
	/**
	 * Bound to Renderer.canvas while not null.
	 */
	private static Graphics3D g3d;
	private static Camera camera = new Camera();
	private static Background background = new Background();
	private static boolean clearPending;
	/**
	 * ARGB tint of quads and colour of strips.
	 */
	private static int color = -1;
	/**
	 * Alpha blending on (1) or off (0): [0] for textured quads, [1] for flat strips.
	 */
	private static int[] blend = {1, 1};
	private static Transform transform = new Transform();
	private static float[] matrix = new float[16];
	private static Appearance textured = new Appearance();
	private static Appearance flat = new Appearance();
	private static CompositingMode texturedMode = new CompositingMode();
	private static CompositingMode flatMode = new CompositingMode();
	private static final TriangleStripArray QUAD = new TriangleStripArray(0, new int[] {4});
	private static short[] quadData = new short[12];
	private static short[] uvData = new short[8];
	private static short[] stripData = new short[48];
	private static int stripCount;
	private static VertexArray stripPositions = new VertexArray(16, 3, 2);
	private static VertexBuffer strip = new VertexBuffer();

	static {
		for (int i = 0; i < stack.length; i++)
			stack[i] = new Matrix2D();
		PolygonMode both = new PolygonMode();
		both.setCulling(PolygonMode.CULL_NONE);
		textured.setPolygonMode(both);
		textured.setCompositingMode(texturedMode);
		flat.setPolygonMode(both);
		flat.setCompositingMode(flatMode);
		strip.setPositions(stripPositions, 1f, null);
		// Projection straight from target pixels (y down) to clip space.
		matrix[0] = 2f / Game.width;
		matrix[3] = -1;
		matrix[5] = -2f / Game.height;
		matrix[7] = 1;
		matrix[10] = 1;
		matrix[15] = 1;
		transform.set(matrix);
		camera.setGeneric(transform);
	}

	static final void bind3D() {
		if (g3d == null) {
			g3d = Graphics3D.getInstance();
			g3d.bindTarget(Renderer.canvas, false, 0);
			g3d.setCamera(camera, null);
		}
	}

	static final void release3D() {
		if (g3d != null) {
			g3d.releaseTarget();
			g3d = null;
		}
	}

	/**
	 * The next flush clears the target with this RGB colour and resets the matrix stack.
	 */
	public static final void setFrame(int rgb) {
		background.setColor(0xFF000000 | rgb);
		clearPending = true;
	}

	/**
	 * Submits what is pending: the frame clear, then the strip.
	 */
	public static final void flush() {
		if (clearPending) {
			clearPending = false;
			top = 0;
			float[] v = stack[0].values;
			v[0] = v[4] = 1;
			v[1] = v[2] = v[3] = v[5] = 0;
			stack[0].transform = 0;
			bind3D();
			g3d.clear(background);
		}
		if (stripCount > 0) {
			bind3D();
			stripPositions.set(0, stripCount, stripData);
			strip.setDefaultColor(color);
			flatMode.setBlending(blend[1] != 0 ? CompositingMode.ALPHA : CompositingMode.REPLACE);
			g3d.render(strip, new TriangleStripArray(0, new int[] {stripCount}), flat, null);
			stripCount = 0;
		}
	}

	/**
	 * A colour without alpha counts as opaque.
	 */
	public static final void setColor(int argb) {
		color = argb >>> 24 == 0 ? argb | 0xFF000000 : argb;
	}

	public static final void setBlend(int index, int value) {
		blend[index] = value;
	}

	public static final void save() {
		Matrix2D m = stack[top + 1];
		System.arraycopy(stack[top].values, 0, m.values, 0, 6);
		m.transform = stack[top++].transform;
	}

	static final Matrix2D top() {
		return stack[top];
	}

	public static final void restore() {
		top--;
	}

	public static final void translate(float x, float y) {
		move(stack[top].values, x, y);
	}

	private static void move(float[] v, float x, float y) {
		v[2] += v[0] * x + v[1] * y;
		v[5] += v[3] * x + v[4] * y;
	}

	public static final void scale(float s) {
		float[] v = stack[top].values;
		v[0] *= s;
		v[1] *= s;
		v[3] *= s;
		v[4] *= s;
	}

	/**
	 * Radians, through the 512-step sine table.
	 */
	public static final void rotate(float angle) {
		int i = (int) (angle * 81.48733f) & 511;
		float s = RenderSettings.sinTable[i];
		float c = RenderSettings.sinTable[i + 128 & 511];
		float[] v = stack[top].values;
		for (int k = 0; k < 6; k += 3) {
			float a = v[k];
			v[k] = a * c + v[k + 1] * s;
			v[k + 1] = v[k + 1] * c - a * s;
		}
	}

	/**
	 * The local x that the target x maps to. The matrix must not rotate.
	 */
	public static final float viewEdge(float x) {
		float[] v = stack[top].values;
		return (x - v[2]) / v[0];
	}

	/**
	 * Draws image id with its top left corner at local (x, y), shifted by its draw offset.
	 */
	public static final void drawImage(int id, float x, float y) {
		TextureEntry e = Renderer.images.getEntry(id);
		if (e.image2D == null) {
			release3D();
			System.arraycopy(stack[top].values, 0, scratch.values, 0, 6);
			scratch.transform = stack[top].transform;
			move(scratch.values, x, y);
			Renderer.images.drawTransformed(id, scratch);
			return;
		}
		AtlasHolder h = bindAtlas(e);
		VertexBuffer quad = (VertexBuffer) h.quads[id];
		if (quad == null) {
			int[] d = e.data;
			h.quads[id] = quad = new VertexBuffer();
			quad(quad, new VertexArray(4, 3, 2), new VertexArray(4, 2, 2), d[7], d[8], d[1] + d[5], d[2] + d[6], d[3], d[4]);
		}
		render(quad, x, y);
	}

	/**
	 * Points the shared texture at the atlas of e and scales texture coordinates from atlas pixels.
	 */
	static final AtlasHolder bindAtlas(TextureEntry e) {
		AtlasHolder h = atlasHolder;
		if (h == null) {
			atlasHolder = h = new AtlasHolder();
			h.texture = new Texture2D(h.currentImage = e.image2D);
			textured.setTexture(0, h.texture);
		}
		if (h.currentImage != e.image2D)
			h.texture.setImage(h.currentImage = e.image2D);
		h.texture.setScale(1f / e.width, 1f / e.height, 1f);
		return h;
	}

	/**
	 * Fills the arrays of a w by h quad at (x, y) showing the atlas pixels from (sx, sy), in strip order.
	 */
	static final void quad(VertexBuffer vb, VertexArray positions, VertexArray texCoords, int x, int y, int w, int h, int sx, int sy) {
		short[] p = quadData, t = uvData;
		for (int i = 0; i < 4; i++) {
			int dx = (i & 1) * w, dy = (i >> 1) * h;
			p[i * 3] = (short) (x + dx);
			p[i * 3 + 1] = (short) (y + dy);
			t[i * 2] = (short) (sx + dx);
			t[i * 2 + 1] = (short) (sy + dy);
		}
		positions.set(0, 4, p);
		texCoords.set(0, 4, t);
		vb.setPositions(positions, 1f, null);
		vb.setTexCoords(0, texCoords, 1f, null);
	}

	/**
	 * Renders a textured quad tinted by the current colour, moved to local (x, y).
	 */
	static final void render(VertexBuffer quad, float x, float y) {
		bind3D();
		float[] v = stack[top].values;
		matrix[0] = v[0];
		matrix[1] = v[1];
		matrix[3] = v[0] * x + v[1] * y + v[2];
		matrix[4] = v[3];
		matrix[5] = v[4];
		matrix[7] = v[3] * x + v[4] * y + v[5];
		transform.set(matrix);
		quad.setDefaultColor(color);
		texturedMode.setBlending(blend[0] != 0 ? CompositingMode.ALPHA : CompositingMode.REPLACE);
		g3d.render(quad, QUAD, textured, transform);
	}

	/**
	 * Starts a flat colour triangle strip. flush submits it.
	 */
	public static final void beginStrip() {
		stripCount = 0;
	}

	/**
	 * Adds a strip vertex at local (x, y), mapped to target pixels now.
	 */
	public static final void vertex(float x, float y) {
		float[] v = stack[top].values;
		int i = stripCount++ * 3;
		stripData[i] = toShort(v[0] * x + v[1] * y + v[2]);
		stripData[i + 1] = toShort(v[3] * x + v[4] * y + v[5]);
	}

	/**
	 * Clamps to the short range, which keeps the far corners of a large fill off screen.
	 */
	private static short toShort(float f) {
		return (short) Math.max(-32768, Math.min(32767, (int) f));
	}
}
