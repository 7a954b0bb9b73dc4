/*
 * Places children inside the box by storing one eight-int layout entry per child, kept in order
 * with the child list by ContainerBase. The add methods differ only in the anchor, pivot and
 * offset values they store. setSize first updates every child and records the largest hit margin.
 * It then sizes stretched children and moves each child so its pivot point lands on the box's
 * anchor point plus the offset.
 */
package unnamed;

public final class BoxLayout extends ContainerBase {
	/**
	 * Holds the greatest getHitMargin() among the children and is returned by getHitMargin().
	 */
	private int maxChildMargin = 0;
	
	// Layout entries: [0..1] offset, [2..3] anchor in the parent and [4..5] pivot in the child
	// (both 16.16 fixed point), [6..7] stretch flags.
	public final void addChild(SceneGroup child) {
		// newLayout takes slot children.count, the index the child gets from super.addChild, so it
		// must run first.
		int[] layout = this.newLayout();
		
		// Anchor and pivot are both one half, so the child's centre sits on the box's centre.
		layout[2] = 32768;
		layout[3] = 32768;
		layout[4] = 32768;
		layout[5] = 32768;
		layout[0] = 0;
		layout[1] = 0;
		super.addChild(child);
	}
	
	public final void addAnchored(SceneGroup child, int fx, int fy) {
		int[] layout = this.newLayout();
		
		layout[2] = fx;
		layout[3] = fy;
		layout[4] = fx;
		layout[5] = fy;
		layout[0] = 0;
		layout[1] = 0;
		super.addChild(child);
	}
	
	public final void addAnchoredAt(SceneGroup child, int fx, int fy, int dx, int dy) {
		int[] layout = this.newLayout();
		
		layout[2] = fx;
		layout[3] = fy;
		layout[4] = fx;
		layout[5] = fy;
		layout[0] = dx;
		layout[1] = dy;
		super.addChild(child);
	}
	
	public final void addPivotedAt(SceneGroup child, int px, int py, int dx, int dy) {
		int[] layout = this.newLayout();
		
		// A zero anchor makes dx and dy offsets from the box's top-left corner. The pivot picks
		// which point of the child lands there.
		layout[2] = 0;
		layout[3] = 0;
		layout[4] = px;
		layout[5] = py;
		layout[0] = dx;
		layout[1] = dy;
		super.addChild(child);
	}
	
	public final void update() {
		super.update();
	}
	
	public final void setSize(int w, int h) {
		bounds[2] = w;
		bounds[3] = h;
		
		for (int index = 0; children != null && index >= 0 && index < children.count; index++) {
			SceneGroup child;
			if (children == null || index < 0 || index >= children.count)
				child = null;
			else
				child = (SceneGroup) children.items[index];
			
			if (child == null)
				break;
			
			// Children are updated before placement, so their bounds[2..3] hold the sizes the
			// second loop uses. maxChildMargin is only ever raised, never lowered.
			child.update();
			if (child.getHitMargin() > maxChildMargin)
				maxChildMargin = child.getHitMargin();
		}
		
		for (int index = 0; children != null && index >= 0 && index < children.count; index++) {
			SceneGroup child;
			if (children == null || index < 0 || index >= children.count)
				child = null;
			else
				child = (SceneGroup) children.items[index];
			
			if (child == null)
				break;
			
			int[] layout;
			// The add methods here leave flags 6 and 7 at zero from newLayout, so only entries
			// given these flags another way get stretched.
			if ((layout = this.getLayout(index))[6] > 0 || layout[7] > 0)
				child.setSize((layout[6] > 0 ? bounds : child.bounds)[2], (layout[7] > 0 ? bounds : child.bounds)[3]);
			
			for (int axis = 0; axis < 2; axis++) {
				// Box width 240, child width 40, anchor and pivot 65536, offset 0 gives (240*65536
				// - 40*65536) >> 16 = 200. Sizes must stay below 32768 for the products to fit in
				// an int.
				child.bounds[axis] = (bounds[axis + 2] * layout[axis + 2] - child.bounds[axis + 2] * layout[axis + 4] >> 16) + layout[axis];
			}
		}
	}
	
	public final int getHitMargin() {
		return maxChildMargin;
	}
	
}
