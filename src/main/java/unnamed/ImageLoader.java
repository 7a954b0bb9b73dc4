package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resources are files named /group/id. The image table (data file 2) holds nine big-endian ints
 * for each image id 0 to 294: atlas id, width, height, source x and y, extra width and height and
 * draw offset x and y.
 */
public final class ImageLoader {
	private static int[] table;
	
	public static int[] loadTable(int id) {
		DataInputStream in = new DataInputStream(openStream(0, id));
		table = new int[295 * 9];
		try {
			for (int i = 0; i < table.length; i++)
				table[i] = in.readInt();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return table;
	}
	
	public static InputStream openStream(int group, int id) {
		return ImageLoader.class.getResourceAsStream("/" + group + "/" + id);
	}
	
	/**
	 * Flags are kept per atlas.
	 */
	public static int atlasFlagIndex(int imageId) {
		return table[imageId * 9];
	}
}
