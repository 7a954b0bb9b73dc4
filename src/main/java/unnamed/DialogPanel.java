/*
 * Paints a fixed 278 by 179 panel at x, y and ignores w and h: a header of three images over a 256
 * by 30 filled band, then, 44 pixels lower, a frame of corner, side and edge images around a
 * filled interior.
 */
package unnamed;

public final class DialogPanel implements Surface {

    public final int getWidth() {
        return 278;
    }

    public final int getHeight() {
        return 179;
    }

    public final void paint(int x, int y, int w, int h) {
        Renderer.drawImage(0x22, x, y);
        Renderer.drawImage(0x23, x + 11, y);
        Renderer.drawImage(0x24, x + 11 + 256, y);

        Renderer.setColor(16760113);
        Renderer.fillRect(x + 11, y + 14, 256, 30);
        y += 44;

        int rowY = y;
        int right = x + 278 - 19;
        Renderer.drawImage(0x1a, x, y);
        Renderer.drawImage(0x1c, right, y);
        rowY += 27;

        for (int i = 0; i < 3; i++) {
            Renderer.drawImage(0x1d, x, rowY);
            Renderer.drawImage(0x1e, right, rowY);
            rowY += 27;
        }

        Renderer.drawImage(0x1f, x, rowY);
        Renderer.drawImage(0x21, right, rowY);

        int columnX = x + 19;
        // Three side rows of 27 after the top row put the bottom row at y + 108; the fill covers y
        // + 27 to that row, and eight edge columns of 30 give its 240 width.
        int bottom = y + 27 + 81;
        for (int i = 0; i < 8; i++) {
            Renderer.drawImage(0x1b, columnX, y);
            Renderer.drawImage(0x20, columnX, bottom);
            columnX += 30;
        }

        Renderer.setColor(6607288);
        Renderer.fillRect(x + 19, y + 27, 240, 81);
    }
}
