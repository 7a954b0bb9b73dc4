/*
 * Keeps a pool of four sound handles in which -1 marks an empty slot: init creates handles for
 * empty slots, release destroys and clears them, and the play methods load a sound ID into a
 * handle and start it. Sound ID 0, or music switched off in the settings, makes every play call do
 * nothing.
 */
package unnamed;

public final class Sounds {

	/**
	 * Because init fills only slots holding -1, calling it twice creates no extra handles.
	 */
	private static int[] slots = new int[] {-1, -1, -1, -1};
	    private static int nextSlot;
	    
	    public static void init()
	    {
	        for (int i = 0; i < slots.length; i++)
	        {
	            if (slots[i] < 0)
	            {
	                slots[i] = Sound.create();
	            }
	        }
	    }
	    
	    public static void release()
	    {
	        for (int i = 0; i < slots.length; i++)
	        {
	            if (slots[i] >= 0)
	            {
	                Sound.destroy(slots[i]);
	            }
	            slots[i] = -1;
	        }
	    }
	    
	    public static final void playAlone(int soundID)
	    {
	        if (soundID == 0 || !GameSettings.musicOn)
	        {
	            return;
	        }

	        // Slots 1 to 3 are destroyed and set to -1, so until init runs again the free-slot
	        // search in playSlot can find only slot 0.
	        for (int i = 1; i < slots.length; i++)
	        {
	            if (slots[i] >= 0)
	            {
	                Sound.destroy(slots[i]);
	            }
	            slots[i] = -1;
	        }

	        if (slots[0] >= 0)
	        {
	            Sound.load(slots[0], soundID);
	            Sound.start(slots[0]);
	        }
	    }
	    
	    public static final void play(int soundID)
	    {
	        playSlot(soundID, false);
	    }
	    
	    public static final void playSlot(int soundID, boolean always)
	    {
	        if (soundID == 0 || !GameSettings.musicOn)
	        {
	            return;
	        }

	        // Takes the first created slot that is not playing; with always false and every slot
	        // busy, the sound is dropped.
	        for (int i = 0; i < slots.length; i++)
	        {
	            if (slots[i] >= 0)
	            {
	                if (!Sound.isPlaying(slots[i]))
	                {
	                    Sound.load(slots[i], soundID);
	                    Sound.start(slots[i]);
	                    return;
	                }
	            }
	            // With always true and no free slot, slots are reused in turn: 0, 1, 2, 3, then 0
	            // again through the modulo.
	            if (i == slots.length - 1 && always)
	            {
	                Sound.load(slots[nextSlot], soundID);
	                Sound.start(slots[nextSlot]);
	                nextSlot++;
	                nextSlot %= 4;
	            }
	        }
	    }
	    
	    public static void stop()
	    {
	        for (int i = 0; i < slots.length; i++)
	        {
	            if (slots[i] >= 0)
	            {
	                Sound.stop(slots[i]);
	            }
	        }
	    }

	}
