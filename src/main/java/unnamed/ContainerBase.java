/*
 * Keeps an int[8] layout entry beside each child of a WidgetGroup, found by child index. getLayout
 * inserts a fresh entry at an index at or past the end and otherwise returns the stored one. A
 * negative index counts from the end. removeChildren drops every entry along with the children.
 */
package unnamed;

public abstract class ContainerBase extends WidgetGroup {
	private ObjectBuffer layouts = new ObjectBuffer();
	
	protected final int[] newLayout() {
		// The entry is zeroed because getLayout returns an already stored array when one exists at
		// that index.
		int[] layout = this.getLayout(children == null ? 0 : children.count);
		int k = layout.length;
		
		while (--k >= 0)
			layout[k] = 0;
		
		return layout;
	}
	
	protected final int[] getLayout(int index) {
		int[] layout;
		if (layouts.count <= index) {
			layout = new int[8];
			if (layouts.count == layouts.items.length) {
				Object[] grown = new Object[layouts.count << 1];
				SystemUtil.copy(layouts.items, 0, grown, 0, layouts.count);
				layouts.items = grown;
			}
			
			SystemUtil.copy(layouts.items, index, layouts.items, index + 1, layouts.count - index);
			layouts.count++;
			layouts.items[index] = layout;
		} else {
			// For example, -1 gives the last entry.
			if (index < 0)
				index = layouts.count + index;
			
			layout = (int[]) layouts.items[index];
		}
		
		return layout;
	}
	
	public final void removeChildren() {
		super.removeChildren();
		
		for (; layouts.count > 0; layouts.count--)
			layouts.items[layouts.count - 1] = null;
	}
}
