package unnamed;

/**
 * Parses a level file into TouchSamples. The file is a JSON list of flat objects, each named by
 * "name": CAMERA_SLINGSHOT and CAMERA_CASTLE (x, y, zoom), SCORES (two, three: the scores for two
 * and three stars), and unit names from UnitRegistry.names (x, y, angle in degrees). Birds are
 * loaded in file order.
 */
public final class LevelParser {

	public static TouchSamples pending;

	public static boolean parse(String text) {
		try {
			JSONArray list = new JSONArray(new JSONTokener(text));
			TouchSamples samples = new TouchSamples();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i);
				String name = item.getString("name");
				float x = item.getFloat("x", 0f);
				float y = item.getFloat("y", 0f);
				if (name.equals("CAMERA_SLINGSHOT")) {
					samples.centerY = x;
					samples.maxX = y;
					samples.zoomScale = item.getFloat("zoom", 1f);
				} else if (name.equals("CAMERA_CASTLE")) {
					samples.minX = x;
					samples.minY = y;
					samples.zoom = item.getFloat("zoom", 1f);
				} else if (name.equals("SCORES")) {
					samples.firstDuration = (int) item.getFloat("two", 0f);
					samples.secondDuration = (int) item.getFloat("three", 0f);
				} else {
					// An unknown name stays -1, which UnitGroup skips.
					short id = -1;
					for (short k = 0; k < UnitRegistry.names.length; k++) {
						if (name.equals(UnitRegistry.names[k])) {
							id = k;
						}
					}
					if (id >= 55 && id <= 59) {
						samples.addFirst(id, x, y);
					} else {
						samples.addSecond(id, x, y, item.getFloat("angle", 0f));
					}
				}
			}
			samples.compact();
			samples.computeBounds();
			pending = samples;
			return samples.count > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
