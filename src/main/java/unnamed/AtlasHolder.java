package unnamed;

import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

/**
 * The world renderer's M3G objects. TextureImageCache.unload drops them with their images and atlases.
 */
public final class AtlasHolder {
	/**
	 * The quad VertexBuffer of each image id, built on its first world draw.
	 */
	public Object[] quads = new Object[295];
	/**
	 * One slot per atlas id. The quads of all atlases share one texture, so nothing is kept here.
	 */
	public Object[] atlasSlots = new Object[30];
	/**
	 * The texture every world quad samples. Each draw points it at the Image2D of its atlas.
	 */
	public Texture2D texture;
	public Image2D currentImage;
}
