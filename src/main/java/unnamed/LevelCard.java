package unnamed;

/**
 * The card of a level set on the set select pages (image 207 + set). A tap gives 200 + set.
 */
public final class LevelCard extends IconButton {
	public LevelCard(int set) {
		super(207 + set, 200 + set);
	}
}
