package unnamed;

public abstract class ContainerBase extends WidgetGroup {
	/**
	 * Holds one int[8] layout entry per child, kept at the same index as the child.
	 */
	private ObjectBuffer children2 = new ObjectBuffer();
	
	/**
	 * Zeroes the entry for the index the next child will take, so it must run before
	 * super.addChild.
	 */
	protected final int[] newZeroedSizes() {
		int[] sizes = this.getSizes(children == null ? 0 : children.count);
		int[] result = sizes;
		int k = sizes.length;
		
		while (--k >= 0)
			sizes[k] = 0;
		
		return result;
	}
	
	protected final int[] getSizes(int index) {
		int[] sizes;
		// An index at or past the end inserts a fresh entry there, doubling the storage when full.
		// A negative index counts back from the end.
		if (children2.count <= index) {
			sizes = new int[8];
			ObjectBuffer buffer;
			if ((buffer = children2).count == buffer.items.length) {
				Object[] grown = new Object[buffer.count << 1];
				SystemUtil.copy(buffer.items, 0, grown, 0, buffer.count);
				buffer.items = grown;
			}
			
			SystemUtil.copy(buffer.items, index, buffer.items, index + 1, buffer.count - index);
			buffer.count++;
			buffer.items[index] = sizes;
		} else {
			ObjectBuffer cache = children2;
			if (index < 0)
				index = cache.count + index;
			
			sizes = (int[]) cache.items[index];
		}
		
		return sizes;
	}
	
	public final void removeChildren() {
		super.removeChildren();
		
		// Entries are dropped from the end, and their references are cleared along with the
		// children.
		for (ObjectBuffer children2Buf = children2; children2Buf.count > 0; children2Buf.count--)
			children2Buf.items[children2Buf.count - 1] = null;
	}
}
