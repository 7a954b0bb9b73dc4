package unnamed;

public final class AtlasFlags {
	/** per atlas; bit 0 also makes an M3G Image2D of the atlas */
	public static byte[] flags = new byte[29];
}
