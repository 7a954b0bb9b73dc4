package unnamed;

/**
 * Character cursor over a JSON text. JSONArray steps it back by moving index and character.
 */
public final class JSONTokener {

	private String text;
	public int index, character;
	public boolean usePrevious, eof;

	public JSONTokener(String text) {
		this.text = text;
	}

	/**
	 * Returns 0 at the end. The index still advances there, so a step back stays at the end.
	 */
	public final char next() {
		usePrevious = false;
		character++;
		if (index++ >= text.length()) {
			eof = true;
			return 0;
		}
		return text.charAt(index - 1);
	}

	/**
	 * A string, an object, a list, true/false/null, a number, or else the bare word as a String.
	 */
	public final Object nextValue() {
		char c = JSONArray.nextClean(this);
		if (c == '"' || c == '\'') {
			StringBuffer sb = new StringBuffer();
			for (char d; (d = next()) != c; ) {
				if (d == 0) {
					throw new RuntimeException("Unterminated string");
				}
				if (d == '\\') {
					d = next();
					if ("bfnrt".indexOf(d) >= 0) {
						d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
					}
				}
				sb.append(d);
			}
			return sb.toString();
		}
		if (c == '{') {
			JSONArray.back(this);
			return new JSONObject(this);
		}
		if (c == '[') {
			JSONArray.back(this);
			return new JSONArray(this);
		}
		StringBuffer sb = new StringBuffer();
		while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
			sb.append(c);
			c = next();
		}
		JSONArray.back(this);
		String s = sb.toString();
		if (s.length() == 0) {
			throw new RuntimeException("Missing value");
		}
		if (s.equals("true")) {
			return Boolean.TRUE;
		}
		if (s.equals("false")) {
			return Boolean.FALSE;
		}
		if (s.equals("null")) {
			return JSONObject.NULL;
		}
		try {
			return new Double(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return s;
		}
	}
}
