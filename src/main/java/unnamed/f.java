package unnamed;

import java.util.Hashtable;

/**
 * A JSON object: {key: value, ...}. Matrix hands out only items of exactly this class.
 */
public final class f {

	/**
	 * The JSON null. It is not an f, so Matrix.get gives null for it.
	 */
	public static final Object EMPTY = new Object() {
		public String toString() {
			return "null";
		}
	};

	private Hashtable map = new Hashtable();

	public f(Reader x) {
		if (Matrix.nextClean(x) != '{') {
			throw new RuntimeException("Expected {");
		}
		if (Matrix.nextClean(x) == '}') {
			return;
		}
		Matrix.back(x);
		for (;;) {
			String key = x.readValue().toString();
			if (Matrix.nextClean(x) != ':') {
				throw new RuntimeException("Expected :");
			}
			map.put(key, x.readValue());
			switch (Matrix.nextClean(x)) {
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
