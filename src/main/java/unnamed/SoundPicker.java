package unnamed;

public final class SoundPicker {
	
	/**
	 * A random index below count, to pick one sound of a list.
	 */
	public static int randomIndex(int count) {
		return SystemUtil.random.nextInt(count);
	}
}
