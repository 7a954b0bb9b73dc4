package unnamed;

/**
 * Text given in the code rather than read from a resource, for TextFormatter.
 */
public final class TextFactory {
	public static final String text(String s) {
		return s;
	}
}
