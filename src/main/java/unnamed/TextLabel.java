/*
 * Draws one string in one font. Its reported size is the string's width and the font's height,
 * both 0 when there is no text.
 */
package unnamed;

public final class TextLabel implements Surface {
	private int fontId;
	
	private String text;
	
	public TextLabel() {
	
	}
	
	public TextLabel(int font, String text) {
		fontId = font;
		this.text = text;
	}
	
	public final int getWidth() {
		if (text == null) {
			return 0;
		} else {
			return Renderer.stringWidth(fontId, text);
		}
	}
	
	public final int getHeight() {
		if (text == null) {
			return 0;
		} else {
			return Renderer.fontHeight(fontId);
		}
	}
	
	public final void paint(int x, int y, int width, int height) {
		if (text != null) {
			int textWidth = 0;
			if (text != null)
				textWidth = Renderer.stringWidth(fontId, text);
			
			// centre the text inside the given box
			width = width - textWidth << 15 >> 16;
			int textHeight = 0;
			if (text != null)
				textHeight = Renderer.fontHeight(fontId);
			
			Renderer.drawString(fontId, text, x + width, y + (height - textHeight << 15 >> 16));
		}
	}
}
