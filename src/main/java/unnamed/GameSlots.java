package unnamed;

public final class GameSlots {
	/**
	 * Screens push one value to requests and one to requestArgs together.
	 */
	public IntList screenStack = new IntList();
	
	public IntList requests = new IntList();
	
	public IntList requestArgs = new IntList();
	
	public int startTick;
	
	public int previousScreen;
}
