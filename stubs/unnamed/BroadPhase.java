// Replacement of the game's embedded physics library; it hands the simulation on to JBox2D.
package unnamed;

// JBox2D keeps the broad-phase itself; this only stands for it where the game passes it on.
public final class BroadPhase {
}
