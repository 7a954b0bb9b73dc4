/*
 * Handles index a fixed table of eight players. create claims the lowest free slot, and destroy
 * closes that slot's player and frees it. load replaces a slot's player with one prefetched as WAV
 * from the group 3 bytes already loaded into ResourceLoader.files. start, stop and isPlaying act
 * only when the slot holds a player.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Sound players by handle. A sound plays from its loaded file (group 3).
 */
public final class Sound {
	private static Player[] players = new Player[8];
	private static boolean[] used = new boolean[8];
	
	/**
	 * The scan starts at slot 0, so freed handles are reused lowest first.
	 */
	public static int create() {
		int handle = 0;
		while (used[handle])
			handle++;
		used[handle] = true;
		return handle;
	}
	
	public static void destroy(int handle) {
		close(handle);
		used[handle] = false;
	}
	
	public static void load(int handle, int soundId) {
		// The old player is released first, so if creation then fails the slot stays empty and
		// start and stop do nothing.
		close(handle);
		try {
			Player player = Manager.createPlayer(new ByteArrayInputStream(ResourceLoader.files[3][soundId]), "audio/x-wav");
			player.prefetch();
			players[handle] = player;
		} catch (Exception e) {
			// no audio device
		}
	}
	
	public static void start(int handle) {
		if (players[handle] != null) {
			try {
				players[handle].start();
			} catch (MediaException e) {
			}
		}
	}
	
	public static boolean isPlaying(int handle) {
		return players[handle] != null && players[handle].getState() == Player.STARTED;
	}
	
	public static void stop(int handle) {
		if (players[handle] != null) {
			try {
				players[handle].stop();
			} catch (MediaException e) {
			}
		}
	}
	
	private static void close(int handle) {
		if (players[handle] != null)
			players[handle].close();
		players[handle] = null;
	}
}
