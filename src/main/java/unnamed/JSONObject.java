package unnamed;

import java.util.Hashtable;

/**
 * A JSON object: {key: value, ...}. JSONArray hands out only items of exactly this class.
 */
public final class JSONObject {

	/**
	 * The JSON null. It is not a JSONObject, so JSONArray.get gives null for it.
	 */
	public static final Object NULL = new Object() {
		public String toString() {
			return "null";
		}
	};

	private Hashtable map = new Hashtable();

	public JSONObject(JSONTokener x) {
		if (JSONArray.nextClean(x) != '{') {
			throw new RuntimeException("Expected {");
		}
		if (JSONArray.nextClean(x) == '}') {
			return;
		}
		JSONArray.back(x);
		for (;;) {
			String key = x.nextValue().toString();
			if (JSONArray.nextClean(x) != ':') {
				throw new RuntimeException("Expected :");
			}
			map.put(key, x.nextValue());
			switch (JSONArray.nextClean(x)) {
			case ',':
			case ';':
				break;
			case '}':
				return;
			default:
				throw new RuntimeException("Expected , or }");
			}
		}
	}

	public final String getString(String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	public final float getFloat(String key, float fallback) {
		Object value = map.get(key);
		return value == null ? fallback : (float) ((Double) value).doubleValue();
	}

	static String describe(Object value) {
		return value instanceof String ? '"' + (String) value + '"' : String.valueOf(value);
	}
}
