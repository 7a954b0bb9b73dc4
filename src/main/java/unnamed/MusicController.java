package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The looping menu theme (sound file 1). It plays only while GameSettings.musicOn is set.
 */
public final class MusicController {
	private static Player player;
	private static boolean playing;
	private static boolean resume;
	
	/**
	 * Makes the player ready without starting it.
	 */
	public static void warmUp() {
		try {
			player = Manager.createPlayer(ImageLoader.openStream(3, 1), "audio/x-wav");
			player.prefetch();
		} catch (Exception e) {
			// no audio device
		}
	}
	
	public static void playMusic() {
		if (GameSettings.musicOn && !playing) {
			if (player == null)
				warmUp();
			try {
				player.setLoopCount(-1);
				player.start();
				playing = true;
			} catch (Exception e) {
				// no audio device
			}
		}
	}
	
	public static void stopMusic() {
		if (playing) {
			playing = false;
			try {
				player.stop();
			} catch (MediaException e) {
			}
		}
	}
	
	public static void releaseMusic() {
		stopMusic();
		if (player != null)
			player.close();
		player = null;
	}
	
	public static void suspendMusic() {
		resume = playing;
		stopMusic();
	}
	
	public static void resumeMusic() {
		if (resume)
			playMusic();
	}
}
