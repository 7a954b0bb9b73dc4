/*
 * Measures the width of and draws the substring given by a start index and a character count.
 */
package unnamed;

public interface TextLayout {
    int getWidth();

    int measureWidth(String text, int start, int count);

    void drawText(String text, int start, int count, int x, int y);
}
