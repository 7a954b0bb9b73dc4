package unnamed;

/**
 * A 2D affine matrix, rows a b tx and c d ty, with a Sprite transform in the low three bits of
 * transform.
 */
public final class Matrix2D {
	public float[] values = {1, 0, 0, 0, 1, 0};
	public int transform;
}
