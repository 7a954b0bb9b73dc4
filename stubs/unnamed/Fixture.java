// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

public final class Fixture {

	public Fixture next;
	public Body body;
	public float friction, restitution;

	// moves the body's proxies to its transform; JBox2D syncs all fixtures of the body at once
	public final void synchronize(BroadPhase broadPhase, Body.Transform from, Body.Transform to) {
		body.place();
	}
}
