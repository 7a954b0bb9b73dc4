package unnamed;

/**
 * HighScores.load fills these from record 2, with birdsSeen stored as 4 big-endian bytes.
 */
public final class GameSettings {
	public static boolean musicOn;
	
	public static int birdsSeen;
	
	public static boolean vibrateOn;
}
