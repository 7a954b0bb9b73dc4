package unnamed;

/**
 * A unit's sound ids: sounds[0] hit, [1] destroyed, [2] launch, [3] idle. A list may be null.
 */
public final class SoundSet {
	public int[][] sounds;
	
	public SoundSet(int[] hit, int[] destroyed, int[] launch, int[] idle) {
		sounds = new int[][] {hit, destroyed, launch, idle};
	}
}
