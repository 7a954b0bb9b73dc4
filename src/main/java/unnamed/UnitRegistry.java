/*
 * Shared static tables; Unit indexes types by typeId & 65535.
 */
package unnamed;

public final class UnitRegistry {	
	
	static boolean initialized = false;

	public static UnitType[] types;
	public static String[] names;
	
	private UnitRegistry() {}
	
}
