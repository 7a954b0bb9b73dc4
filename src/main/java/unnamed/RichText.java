package unnamed;

/**
 * Rich text laid out within a width: text runs in their fonts, inline images, spaces and line breaks, with
 * 16.16 horizontal (per line) and vertical (within a line) alignment. TextFormatter records into it, setWidth
 * breaks it into lines at spaces and draw paints it.
 */
public final class RichText {
	/**
	 * Recorded calls, four ints each: op, then up to three arguments. Text ops refer to texts by index.
	 */
	private IntList ops = new IntList();
	private ObjectBuffer texts = new ObjectBuffer();
	/**
	 * Laid-out pieces, six ints each: font (-1 for an image), text index or image id, start, count, x, y.
	 */
	private IntList pieces = new IntList();
	/**
	 * Per line: the end of its pieces, its width and its horizontal alignment.
	 */
	private IntList lines = new IntList();
	private int width, height;
	// layout state
	private int font, hAlign, vAlign, x, lineWidth, y, lineStart;

	public final void reserve(int capacity) {
		ops = new IntList(capacity);
	}

	/**
	 * Starts a new text in the renderer's current font.
	 */
	public final void begin() {
		ops.size = texts.count = 0;
		setFont(Renderer.font);
	}

	private void add(int op, int a, int b, int c) {
		int i = ops.insertGap(ops.size, 4);
		ops.data[i] = op;
		ops.data[i + 1] = a;
		ops.data[i + 2] = b;
		ops.data[i + 3] = c;
	}

	/**
	 * Adds str from start to end (exclusive).
	 */
	public final void appendText(String str, int start, int end) {
		ObjectBuffer list = texts;
		if (list.count == list.items.length) {
			Object[] newItems = new Object[list.count << 1];
			SystemUtil.copy(list.items, 0, newItems, 0, list.count);
			list.items = newItems;
		}
		list.items[list.count] = str;
		add(0, list.count++, start, end);
	}

	public final void addImage(int id) {
		add(1, id, 0, 0);
	}

	public final void addSpace(int px) {
		add(2, px, 0, 0);
	}

	/**
	 * A space as wide as the font's width.
	 */
	public final void addDefaultSpace() {
		add(3, 0, 0, 0);
	}

	public final void newLine() {
		add(4, 0, 0, 0);
	}

	public final void addLineSpacing(int px) {
		add(5, px, 0, 0);
	}

	public final void setFont(int id) {
		add(6, id, 0, 0);
	}

	public final void setHorizontalAlignment(int h) {
		add(7, h, 0, 0);
	}

	public final void setVerticalAlignment(int v) {
		add(8, v, 0, 0);
	}

	public final void setAlignment(int h, int v) {
		setHorizontalAlignment(h);
		setVerticalAlignment(v);
	}

	/**
	 * Bitmap fonts carry no bold face.
	 */
	public final void bold() {
	}

	/**
	 * Lays the text out at most maxWidth wide. With shrink the width becomes that of the widest line.
	 */
	public final void setWidth(int maxWidth, boolean shrink) {
		pieces.size = lines.size = 0;
		font = hAlign = x = lineWidth = y = lineStart = width = 0;
		vAlign = 0x8000;
		int[] op = ops.data;
		for (int i = 0; i < ops.size; i += 4) {
			int a = op[i + 1];
			switch (op[i]) {
				case 0: {
					String s = (String) texts.items[a];
					TextRenderer f = Renderer.fonts[font];
					// one word and the spaces after it at a time
					for (int p = op[i + 2], end = op[i + 3]; p < end;) {
						int q = p;
						while (q < end && s.charAt(q) != ' ')
							q++;
						int r = q;
						while (r < end && s.charAt(r) == ' ')
							r++;
						int w = f.measureWidth(s, p, q - p);
						if (x > 0 && x + w > maxWidth)
							breakLine();
						addPiece(font, a, p, r - p, Renderer.fontHeight(font));
						lineWidth = x + w;
						x += f.measureWidth(s, p, r - p);
						p = r;
					}
					break;
				}
				case 1: {
					int w = Renderer.imageWidth(a);
					if (x > 0 && x + w > maxWidth)
						breakLine();
					addPiece(-1, a, 0, 0, Renderer.imageHeight(a));
					lineWidth = x += w;
					break;
				}
				case 2:
					x += a;
					break;
				case 3:
					x += Renderer.fonts[font].getWidth();
					break;
				case 4:
					breakLine();
					break;
				case 5:
					y += a;
					break;
				case 6:
					font = a;
					break;
				case 7:
					hAlign = a;
					break;
				case 8:
					vAlign = a;
			}
		}
		breakLine();
		if (!shrink)
			width = maxWidth;
		height = y;
	}

	/**
	 * The piece's height waits in its y slot until its line is closed.
	 */
	private void addPiece(int f, int ref, int start, int count, int h) {
		int i = pieces.insertGap(pieces.size, 6);
		int[] p = pieces.data;
		p[i] = f;
		p[i + 1] = ref;
		p[i + 2] = start;
		p[i + 3] = count;
		p[i + 4] = x;
		p[i + 5] = h;
	}

	/**
	 * Closes the line: it is as high as its highest piece (an empty line as the font), and each piece is placed
	 * in that height by the vertical alignment.
	 */
	private void breakLine() {
		int[] p = pieces.data;
		int h = 0;
		for (int k = lineStart; k < pieces.size; k += 6)
			h = IntMath.max(h, p[k + 5]);
		if (h == 0)
			h = Renderer.fontHeight(font);
		for (int k = lineStart; k < pieces.size; k += 6)
			p[k + 5] = y + ((h - p[k + 5]) * vAlign >> 16);
		int i = lines.insertGap(lines.size, 3);
		lines.data[i] = lineStart = pieces.size;
		lines.data[i + 1] = lineWidth;
		lines.data[i + 2] = hAlign;
		width = IntMath.max(width, lineWidth);
		y += h;
		x = lineWidth = 0;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Paints the laid-out text with its top left corner at (x, y).
	 */
	public final void draw(int x, int y) {
		int[] p = pieces.data;
		for (int l = 0, k = 0; l < lines.size; l += 3) {
			int left = x + ((width - lines.data[l + 1]) * lines.data[l + 2] >> 16);
			for (; k < lines.data[l]; k += 6) {
				if (p[k] < 0)
					Renderer.drawImage(p[k + 1], left + p[k + 4], y + p[k + 5]);
				else
					Renderer.fonts[p[k]].drawText((String) texts.items[p[k + 1]], p[k + 2], p[k + 3], left + p[k + 4], y + p[k + 5]);
			}
		}
	}
}
