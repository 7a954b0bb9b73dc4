package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads what LoadPlanner selects. A rule names, for each group, ranges of ids to keep loaded. The
 * rule table is data file 6: a rule count byte, then for each rule and each of the groups 0 to 5
 * a range count byte and that many pairs of big-endian shorts, first and last id. Group 0 are
 * data files, 1 fonts (id = font id + 1), 2 images (through the texture cache) and 3 sounds.
 */
public final class ResourceLoader {
	private static short[][][] rules;
	
	/** loaded files of groups 0 and 3, by id */
	public static byte[][][] files = {new byte[112][], new byte[6][], null, new byte[34][]};
	
	static {
		DataInputStream in = new DataInputStream(ImageLoader.openStream(0, 6));
		try {
			rules = new short[in.readUnsignedByte()][6][];
			for (int rule = 0; rule < rules.length; rule++) {
				for (int group = 0; group < 6; group++) {
					short[] ranges = rules[rule][group] = new short[in.readUnsignedByte() * 2];
					for (int i = 0; i < ranges.length; i++)
						ranges[i] = in.readShort();
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isGroupEnabled(int group) {
		return group < 4;
	}
	
	/**
	 * The lowest id of the rule's group above prev, or 0 when there is none.
	 */
	public static int nextCandidate(int rule, int group, int prev) {
		short[] ranges = rules[rule][group];
		for (int i = 0; i < ranges.length; i += 2) {
			if (prev < ranges[i + 1])
				return prev < ranges[i] ? ranges[i] : prev + 1;
		}
		return 0;
	}
	
	public static void select(int group, int id) {
		if (group == 1)
			Renderer.loadFont(id - 1);
		else if (group == 2)
			Renderer.images.load(id);
		else
			files[group][id] = read(group, id);
	}
	
	public static void deselect(int group, int id) {
		if (group == 2)
			Renderer.images.unload(id);
		else
			files[group][id] = null;
	}
	
	/**
	 * Data file id, read straight from the resources.
	 */
	public static byte[] readBytes(int id) {
		return read(0, id);
	}
	
	/**
	 * The text of a loaded data file.
	 */
	public static String load(int textId) {
		return new String(files[0][textId]);
	}
	
	static byte[] read(int group, int id) {
		InputStream in = ImageLoader.openStream(group, id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
