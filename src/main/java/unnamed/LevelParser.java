package unnamed;

/**
 * Parses a level file into LevelData. The file is a JSON list of flat objects, each named by
 * "name": CAMERA_SLINGSHOT and CAMERA_CASTLE (x, y, zoom), SCORES (two, three: the scores for two
 * and three stars), and unit names from UnitRegistry.names (x, y, angle in degrees). Birds are
 * loaded in file order.
 */
public final class LevelParser {

	public static LevelData pending;

	public static boolean parse(String text) {
		try {
			JSONArray list = new JSONArray(new JSONTokener(text));
			LevelData level = new LevelData();
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i);
				String name = item.getString("name");
				float x = item.getFloat("x", 0f);
				float y = item.getFloat("y", 0f);
				if (name.equals("CAMERA_SLINGSHOT")) {
					level.slingshotX = x;
					level.slingshotY = y;
					level.slingshotZoom = item.getFloat("zoom", 1f);
				} else if (name.equals("CAMERA_CASTLE")) {
					level.castleX = x;
					level.castleY = y;
					level.castleZoom = item.getFloat("zoom", 1f);
				} else if (name.equals("SCORES")) {
					level.twoStarScore = (int) item.getFloat("two", 0f);
					level.threeStarScore = (int) item.getFloat("three", 0f);
				} else {
					// An unknown name stays -1, which UnitGroup skips.
					short id = -1;
					for (short k = 0; k < UnitRegistry.names.length; k++) {
						if (name.equals(UnitRegistry.names[k])) {
							id = k;
						}
					}
					if (id >= 55 && id <= 59) {
						level.addBird(id, x, y);
					} else {
						level.addUnit(id, x, y, item.getFloat("angle", 0f));
					}
				}
			}
			level.sortUnits();
			level.computeBounds();
			pending = level;
			return level.birdCount > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
