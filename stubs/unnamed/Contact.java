// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

public final class Contact {
	public Fixture fixtureA, fixtureB;
}
