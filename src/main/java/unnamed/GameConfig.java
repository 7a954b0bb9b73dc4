package unnamed;

public final class GameConfig {
	/** levels in each of the three sets; 105 in all, whole pages of 15 */
	public static int[] levelsPerSet = {30, 45, 30};
	
	/** effect switches read by ParticleSystem */
	public static boolean musicOn = true;
	
	public static boolean hintsOn = true;
	
	public static boolean soundOn = true;
	
	public static boolean vibrateOn = true;
}
