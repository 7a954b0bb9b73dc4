/*
 * Keeps a status byte and a score for each of 105 levels, plus the current set. These are stored
 * in record 1, and GameSettings is stored in record 2. load resets everything to defaults, with
 * only level 0 unlocked and music on. It then reads each record only when its length matches and,
 * for record 1, when its version is 5. updateLevel keeps the best score and the highest status,
 * unlocks the next level and saves on any change.
 */
package unnamed;

public final class HighScores {
	/**
	 * Status -1 means locked, and any value from 0 up means unlocked.
	 */
	private static byte[] levelStatus = new byte[105];
	private static int[] levelScores = new int[105];
	
	public static int currentSet;
	
	public static void load() {
		int k = levelStatus.length;
		
		while (--k >= 0)
			levelStatus[k] = -1;
		
		k = levelScores.length;
		
		while (--k >= 0)
			levelScores[k] = 0;
		
		// Level 0 is unlocked even when no record can be read.
		levelStatus[0] = 0;
		currentSet = 0;
		// vibrateOn is not reset here, so without a valid record 2 it keeps its current value.
		GameSettings.musicOn = true;
		GameSettings.birdsSeen = 0;
		ByteWriter settings = new ByteWriter();
		// Record 2 must be exactly 6 bytes: a music flag, a big-endian birdsSeen mask and a vibrate
		// flag.
		// Any other length keeps the defaults.
		if (RecordStorage.read(2, settings) && settings.limit - settings.position == 6) {
			GameSettings.musicOn = settings.data[settings.position++] != 0;
			GameSettings.birdsSeen = (settings.data[settings.position++] & 255) << 24 | (settings.data[settings.position++] & 255) << 16 | (settings.data[settings.position++] & 255) << 8 | settings.data[settings.position++] & 255;
			GameSettings.vibrateOn = settings.data[settings.position++] != 0;
		}
		
		ByteWriter records = new ByteWriter();
		// 533 bytes is the version int plus 105 entries of 1 + 4 bytes plus the current set int.
		if (RecordStorage.read(1, records) && records.limit - records.position == 533) {
			// the record starts with its format version
			if (((records.data[records.position++] & 255) << 24 | (records.data[records.position++] & 255) << 16 | (records.data[records.position++] & 255) << 8 | records.data[records.position++] & 255) == 5) {
				for (int level = 0; level < 105; level++) {
					// The status byte is stored as signed, so a locked -1 reads back as -1.
					levelStatus[level] = records.data[records.position++];
					levelScores[level] = (records.data[records.position++] & 255) << 24 | (records.data[records.position++] & 255) << 16 | (records.data[records.position++] & 255) << 8 | records.data[records.position++] & 255;
				}
				
				currentSet = (records.data[records.position++] & 255) << 24 | (records.data[records.position++] & 255) << 16 | (records.data[records.position++] & 255) << 8 | records.data[records.position++] & 255;
			}
		}
	}
	
	public static void save() {
		ByteWriter out = new ByteWriter();
		// The version 5 comes first, matching the check in load. The total is 4 + 105 * 5 + 4 =
		// 533 bytes.
		out.writeInt(5);
		
		for (int level = 0; level < 105; level++) {
			byte status = levelStatus[level];
			// Each status byte is written in place. The limit is raised, and the buffer doubles
			// until the byte fits.
			int end = out.position + 1;
			if (out.limit < end)
				out.limit = end;
			
			int capacity;
			if ((capacity = out.data.length) < end) {
				while (capacity < end)
					capacity <<= 1;
				
				byte[] grown = new byte[capacity];
				SystemUtil.copy(out.data, 0, grown, 0, out.data.length);
				out.data = grown;
			}
			
			out.data[out.position++] = status;
			out.writeInt(levelScores[level]);
		}
		
		out.writeInt(currentSet);
		// The limit is set to the written length and the position rewound, so the record holds
		// bytes 0 to 532.
		out.limit = out.position;
		out.position = 0;
		RecordStorage.write(1, out);
	}
	
	/**
	 * Writes record 2 in the layout load reads.
	 */
	public static void saveSettings() {
		ByteWriter out = new ByteWriter();
		out.writeBoolean(GameSettings.musicOn);
		out.writeInt(GameSettings.birdsSeen);
		out.writeBoolean(GameSettings.vibrateOn);
		out.limit = out.position;
		out.position = 0;
		RecordStorage.write(2, out);
	}
	
	public static boolean isUnlocked(int levelId) {
		// An id outside 0 to 104 counts as locked.
		if (levelId >= 0 && levelId < 105 && levelStatus[levelId] >= 0)
			return true;
		
		return false;
	}
	
	public static int getStatus(int levelId) {
		if (levelId >= 0 && levelId < 105)
			return levelStatus[levelId];
		
		// An id out of range reads as status 0.
		return 0;
	}
	
	public static int getScore(int levelId) {
		if (levelId >= 0 && levelId < 105)
			return levelScores[levelId];
		
		return 0;
	}
	
	public static boolean updateLevel(int levelId, int score, int newStatus) {
		boolean changed = false;
		if (levelId >= 0 && levelId < 105) {
			// Score and status are checked separately, and either one raising its value counts as
			// a change.
			if (score > levelScores[levelId]) {
				levelScores[levelId] = score;
				changed = true;
			}
			
			if (newStatus > levelStatus[levelId]) {
				levelStatus[levelId] = (byte) newStatus;
				// unlock the following level
				if ((newStatus = levelId + 1) < 105 && levelStatus[newStatus] < 0)
					levelStatus[newStatus] = 0;
				
				// Here newStatus was reused to hold the next level's index.
				changed = true;
			}
			
			// Any change rewrites all of record 1.
			if (changed)
				save();
		}
		
		return changed;
	}
	
	public static String getLevelName(int levelId) {
		int group = 0;
		int groupEnd = 0;
		int groupStart = 0;
		// This finds which of the 3 groups in GameConfig.levelsPerSet contains the level. An out of
		// range id stays in group 0.
		for (int k = 0; k < 3; k++) {
			groupEnd += GameConfig.levelsPerSet[k];
			if (levelId >= groupStart && levelId < groupEnd) {
				group = k;
				break;
			}
			
			groupStart = groupEnd;
		}
		
		int firstInGroup = 0;
		
		for (int k = 0; k < group && k < 3; k++)
			firstInGroup += GameConfig.levelsPerSet[k];
		
		// If the first two groups hold 20 and 30 levels, id 25 falls in group 1 with firstInGroup
		// 20, so its name is "2-6".
		return (new StringBuffer()).append(group + 1).append("-").append(levelId - firstInGroup + 1).toString();
	}
	
	public static int getCurrentSet() {
		return currentSet;
	}
	
	public static void setCurrentSet(int set) {
		// Unlike the direct assignment in load, this also switches the Backdrop mode.
		currentSet = set;
		Backdrop.setMode(set);
	}
	
}
