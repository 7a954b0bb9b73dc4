/*
 * Lays children out row by row in a grid with a fixed column count. Each column is as wide as its
 * widest child and each row as tall as its tallest, each plus a gap. update makes two passes: the
 * first updates the children and measures the cells, and the second sizes each child and places it
 * in its cell. The grid's own size is then the sum of the column widths and row heights. pick lets
 * the selected child handle a key first, then moves the selection by one cell.
 */
package unnamed;

public final class GridLayout extends WidgetGroup {
	/**
	 * Row 0 holds the column widths and row 1 the row heights. Each value includes its gap.
	 */
	private int[][] cellSizes = new int[2][4];
	
	/**
	 * Index 0 is the column count and index 1 the row count.
	 */
	private int[] gridDims = new int[2];
	
	/**
	 * A true flag makes every cell on that axis take the size being measured. Both flags start
	 * false, and this class never sets them.
	 */
	private boolean[] fixedSize = new boolean[2];
	
	private int hGap;
	
	private int vGap = Integer.MIN_VALUE;
	
	public GridLayout(int cols, int hGap, int vGap) {
		super();
		gridDims[0] = cols;
		this.hGap = hGap;
		this.vGap = vGap;
	}
	
	public final void addChild(SceneGroup child) {
		super.addChild(child);
		// The row count is rounded up: 7 children in 3 columns give 6 / 3 + 1 = 3 rows.
		gridDims[1] = (children.count - 1) / gridDims[0] + 1;
		// The size arrays double until they are longer than both dimensions. For example, they go
		// from 4 to 8 once there are 4 rows.
		while (IntMath.max(gridDims[0], gridDims[1]) >= cellSizes[0].length)
			cellSizes = new int[2][cellSizes[0].length << 1];
	}
	
	public final void update() {
		bounds[2] = 0;
		bounds[3] = 0;
		// Only the entries in use are cleared, since the arrays can be longer than the grid.
		int[] target = cellSizes[0];
		int count = gridDims[0];
		
		int k;
		for (k = 0; k < count; k++)
			target[k] = 0;
		
		target = cellSizes[1];
		count = gridDims[1];
		
		for (k = 0; k < count; k++)
			target[k] = 0;
		
		int hGap = this.hGap;
		// a missing vertical gap falls back to the horizontal one
		int rowGap = vGap != Integer.MIN_VALUE ? vGap : hGap;
		count = 0;
		int fill = 0;
		
		// pass 0 measures the cells, pass 1 places the children
		for (int pass = 0; pass < 2; pass++) {
			int col = 0;
			int row = 0;
			int x = 0;
			int y = 0;
			int index = 0;
			
			while (true) {
				SceneGroup child;
				if (children == null || index < 0 || index >= children.count)
					child = null;
				else
					child = (SceneGroup) children.items[index];
				
				if (child == null)
					break;
				
				if (pass == 0) {
					child.update();
					if (child.getHitMargin() > hitMargin)
						hitMargin = child.getHitMargin();
					
					// With a fixed axis, the whole axis is set to this child's padded size.
					// Without one, only this column grows.
					if (cellSizes[0][col] < child.bounds[2] + hGap) {
						if (fixedSize[0]) {
							target = cellSizes[0];
							count = gridDims[0];
							fill = child.bounds[2] + hGap;
							
							for (k = 0; k < count; k++)
								target[k] = fill;
						} else {
							cellSizes[0][col] = child.bounds[2] + hGap;
						}
					}
					if (cellSizes[1][row] < child.bounds[3] + rowGap) {
						if (fixedSize[1]) {
							target = cellSizes[1];
							count = gridDims[1];
							fill = child.bounds[3] + rowGap;
							
							for (k = 0; k < count; k++)
								target[k] = fill;
						} else {
							cellSizes[1][row] = child.bounds[3] + rowGap;
						}
					}
				} else {
					// The child gets its cell minus the gap and is centred by half the gap. With
					// hGap 6 and a column 50 wide, the child is 44 wide and sits at x + 3.
					child.setSize(cellSizes[0][col] - hGap, cellSizes[1][row] - rowGap);
					child.bounds[0] = x + hGap / 2;
					child.bounds[1] = y + rowGap / 2;
				}
				
				x += cellSizes[0][col];
				col++;
				// After the last column, x returns to 0 and y moves down by the finished row's
				// height.
				if (col >= gridDims[0]) {
					x = 0;
					y += cellSizes[1][row];
					col = 0;
					row++;
				}
				
				index++;
			}
		}
		
		int[] out = bounds;
		int[] sizesToSum = cellSizes[0];
		count = gridDims[0];
		int index = 0;
		
		int total;
		// The grid's width is the sum of the padded column widths. The height below is summed the
		// same way.
		for (total = 0; index < count; total += sizesToSum[index++])
			;
		
		out[2] = total;
		out = bounds;
		total = 0;
		sizesToSum = cellSizes[1];
		count = gridDims[1];
		index = 0;
		
		for (total = 0; index < count; total += sizesToSum[index++])
			;
		
		out[3] = total;
	}
	
	public final int pick(int key, int direction) {
		int button;
		// Only keys 48 and 50 move the selection.
		switch (key) {
			case 48:
			case 50:
				button = 1;
				break;
			default:
				button = 0;
		}
		
		SceneGroup child;
		int result;
		// A non-zero result from the selected child ends the pick, so the child takes precedence
		// over grid moves.
		if ((child = this.getSelected()) != null && (result = child.pick(key, direction)) != 0)
			return result;
		
		if (button != 0) {
			// Direction 3 and 4 step the column by -1 and +1, and direction 1 and 2 step the row.
			int dx = direction == 3 ? -1 : direction == 4 ? 1 : 0;
			int dy = direction == 1 ? -1 : direction == 2 ? 1 : 0;
			if (dx != 0 || dy != 0) {
				// With no selection, any move selects the first child.
				if (this.selected < 0)
					this.setSelected(0);
				else
					this.setSelected(IntMath.clamp(IntMath.clamp(selected % gridDims[0] + dx, gridDims[0] - 1) + IntMath.clamp(selected / gridDims[0] + dy, gridDims[1] - 1) * gridDims[0], children.count - 1));
				
				// It returns 1 whenever a direction was given, even if the clamps left the
				// selection where it was.
				return 1;
			}
		}
		
		return 0;
	}
}
