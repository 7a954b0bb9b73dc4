package unnamed;

public final class GameSlots {
	/**
	 * Screens push one value to secondStack and one to thirdStack together.
	 */
	public IntList firstStack = new IntList();
	
	public IntList secondStack = new IntList();
	
	public IntList thirdStack = new IntList();
	
	public int startTick;
	
	public int endTick;
}
