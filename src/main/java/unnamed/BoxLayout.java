package unnamed;

public final class BoxLayout extends ContainerBase {
	/**
	 * Holds the greatest getDepth() among the children and is returned by getDepth().
	 */
	private int maxChildWidth = 0;
	
	// Layout entries: [0..1] offset, [2..3] anchor in the parent and [4..5] pivot in the child
	// (both 16.16 fixed point), [6..7] stretch flags.
	public final void addChild(SceneGroup child) {
		int[] sizes = this.newZeroedSizes();
		
		// 32768 is one half in 16.16, so a child added this way is centred in the parent.
		sizes[2] = 32768;
		sizes[3] = 32768;
		sizes[4] = 32768;
		sizes[5] = 32768;
		sizes[0] = 0;
		sizes[1] = 0;
		super.addChild(child);
	}
	
	/**
	 * Anchor and pivot share one fraction. For example, 65536, 0 pins the child's top right corner
	 * to the parent's top right corner.
	 */
	public final void addAnchored(SceneGroup child, int w, int h) {
		int[] sizes = this.newZeroedSizes();
		
		sizes[2] = w;
		sizes[3] = h;
		sizes[4] = w;
		sizes[5] = h;
		sizes[0] = 0;
		sizes[1] = 0;
		super.addChild(child);
	}
	
	public final void setSizeAndOffset(SceneGroup child, int w, int h, int xo, int yo) {
		int[] sizes = this.newZeroedSizes();
		
		sizes[2] = w;
		sizes[3] = h;
		sizes[4] = w;
		sizes[5] = h;
		sizes[0] = xo;
		sizes[1] = yo;
		super.addChild(child);
	}
	
	/**
	 * A zero anchor measures from the parent's top left corner, and the child's pivot lands at the
	 * offset.
	 */
	public final void setOffsetBounds(SceneGroup child, int xOff, int yOff, int xo, int yo) {
		int[] sizes = this.newZeroedSizes();
		
		sizes[2] = 0;
		sizes[3] = 0;
		sizes[4] = xOff;
		sizes[5] = yOff;
		sizes[0] = xo;
		sizes[1] = yo;
		super.addChild(child);
	}
	
	public final void update() {
		super.update();
	}
	
	public final void setSize(int w, int h) {
		bounds[2] = w;
		bounds[3] = h;
		
		// All children are updated before any is placed, so their sizes are current when the
		// second pass positions them.
		for (int index = 0; children != null && index >= 0 && index < children.count; index++) {
			SceneGroup child;
			if (children == null || index < 0 || index >= children.count)
				child = null;
			else
				child = (SceneGroup) children.items[index];
			
			if (child == null)
				break;
			
			child.update();
			if (child.getDepth() > maxChildWidth)
				maxChildWidth = child.getDepth();
		}
		
		for (int index = 0; children != null && index >= 0 && index < children.count; index++) {
			SceneGroup child;
			if (children == null || index < 0 || index >= children.count)
				child = null;
			else
				child = (SceneGroup) children.items[index];
			
			if (child == null)
				break;
			
			int[] sizes;
			// A stretch flag gives the child the parent's size on that axis and keeps its own size
			// on the other.
			if ((sizes = this.getSizes(index))[6] > 0 || sizes[7] > 0)
				child.setSize((sizes[6] > 0 ? bounds : child.bounds)[2], (sizes[7] > 0 ? bounds : child.bounds)[3]);
			
			for (int axis = 0; axis < 2; axis++) {
				// For example, a 240 wide parent and a 40 wide child at one half each give
				// (7864320 - 1310720) >> 16 = 100. Sizes above 32767 overflow the product.
				child.bounds[axis] = (bounds[axis + 2] * sizes[axis + 2] - child.bounds[axis + 2] * sizes[axis + 4] >> 16) + sizes[axis];
			}
		}
	}
	
	public final int getDepth() {
		return maxChildWidth;
	}
	
}
