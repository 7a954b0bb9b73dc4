/*
 * Draws a horizontally tiled backdrop from the images and fill color in the TILE_IDS column picked
 * by the static mode. Each strip aligns its first tile to the tile grid at the left view edge and
 * moves the canvas origin one tile at a time until it passes the right edge, then translates back
 * by the distance moved. updateMode turns modes 0 to 2 into manager rules 12 to 14.
 */
package unnamed;

public final class Backdrop {
    /**
     * Column index into every TILE_IDS row; setMode stores any value, but the rows hold three
     * entries, so drawing needs 0 to 2, and updateMode resets other values to 0.
     */
    private static int mode;
    public static final int[][] TILE_IDS = {
        {232, 234, 236},
        {233, 235, 237},
        {660537, 4139549, 1645839},
        {9555938, 8965872, 4281135},
        {238, 240, 242},
        {26737, 21817, 8867840}
    };

	public static final void setMode(int set) {
        mode = set;
    }

	public static final int getMode() {
        return mode;
    }

	public static final void drawHills() {
        int tile = TILE_IDS[0][mode];

        float minX = Canvas.viewEdge(0);
        float maxX = Canvas.viewEdge(Game.width);

        float width = Renderer.imageWidth(tile);
        // align to the tile grid, rounding down also for negative positions
        float remainder = minX % width;
        // Example: with width 64, minX -50 gives remainder -50, so start is -64; minX 100 gives
        // remainder 36 and start 64.
        float start = minX - (remainder < 0 ? remainder + width : remainder);

        float yOffset = -Renderer.imageHeight(tile);

        Canvas.translate(start, yOffset);

        float x = start;
        while (x < maxX) {
            Canvas.drawImage(tile, 0, 0);
            x += width;
            Canvas.translate(width, 0);
        }

        // x began at start and grew by the same widths the canvas moved, so this cancels every
        // translate made above.
        Canvas.translate(-x, -yOffset);
    }

	public static final void drawGround() {
        int base = TILE_IDS[1][mode];

        float minX = Canvas.viewEdge(0);
        float maxX = Canvas.viewEdge(Game.width);

        float width = Renderer.imageWidth(base);
        float remainder = minX % width;
        float start = minX - (remainder < 0 ? remainder + width : remainder);

        float yOffset = -Renderer.imageHeight(base);
        yOffset = yOffset * 0;

        Canvas.translate(start, yOffset);

        float cursor = start;
        while (cursor < maxX) {
            Canvas.drawImage(base, 0, 0);
            cursor += width;
            Canvas.translate(width, 0);
        }

        Canvas.translate(-cursor, -yOffset);

        base = TILE_IDS[4][mode];

        minX = Canvas.viewEdge(0);
        maxX = Canvas.viewEdge(Game.width);

        width = 0;
        int i = 0;

        // The grid period is the width of base plus that of base + 1.
        for (i = 0; i < 2; i++) {
            // Example: widths 30 and 34 give a period of 64, so each pair starts on the same grid.
            width += Renderer.imageWidth(base + i);
        }

        remainder = minX % width;
        start = minX - (remainder < 0 ? remainder + width : remainder);

        yOffset = 0;

        Canvas.translate(start, yOffset);

        cursor = start;
        while (cursor < maxX) {
            // Both tiles of a pair are drawn on each pass, so cursor only stops on period
            // boundaries; each tile is raised by its own height so its bottom sits on the origin
            // line.
            for (i = 0; i < 2; i++) {
                int tile = base + i;

                Canvas.drawImage(tile, 0, -Renderer.imageHeight(tile));

                int advance = Renderer.imageWidth(tile);
                cursor += advance;
                Canvas.translate(advance, 0);
            }
        }

        Canvas.translate(-cursor, yOffset);

        int tile = TILE_IDS[1][mode];
        // Moves down by the ground tile height so the fill below starts under the ground strip;
        // this shift stays in effect after the method returns.
        Canvas.translate(0, Renderer.imageHeight(tile));

        // Pending draws are flushed before the color changes; the four vertices span 20000 wide
        // and 10000 down.
        Canvas.flush();
        Canvas.setColor(TILE_IDS[2][mode]);
        Canvas.beginStrip();

        Canvas.vertex(-10000, 0);
        Canvas.vertex(10000,  0);
        Canvas.vertex(-10000, 10000);
        Canvas.vertex(10000,  10000);
        Canvas.flush();
    }

	public static final void updateMode(Game canvas) {
        int rule;

        switch (mode) {
            case 0:
                rule = 12;
                break;
            case 1:
                rule = 13;
                break;
            case 2:
                rule = 14;
                break;
            default:
                mode = 0;
                rule = 12;
        }

        canvas.manager.applyRule(rule);
    }
}
