package unnamed;

/**
 * Turns the sound (GameSettings.musicOn) on and off and saves the setting. Icon 248 shows on, 249 off.
 */
public final class SoundToggle extends IconButton {
	public SoundToggle() {
		super(248, 68);
	}

	public final int pickAt(int ev, int x, int y) {
		int r = super.pickAt(ev, x, y);
		if (r == 68) {
			GameSettings.musicOn = !GameSettings.musicOn;
			if (GameSettings.musicOn)
				MusicController.playMusic();
			else
				MusicController.stopMusic();
			HighScores.saveSettings();
		}
		return r;
	}

	public final void draw(int ox, int oy) {
		normalIcon = selectedIcon = GameSettings.musicOn ? 248 : 249;
		super.draw(ox, oy);
	}
}
