/*
 * Measures and draws text from glyphs on a sheet identified by sheetId, looking each character up
 * in charTable, whose slots hold key, advance, source x and source y in runs of four. Both methods
 * map characters the same way and probe the table identically, writing each hit into the shared
 * glyphInfo scratch array. Characters with no entry add no width and draw nothing. charTable must
 * be set before either method is called.
 */
package unnamed;

public final class TextRenderer implements TextLayout {
    public int sheetId;
    public int height;
    public int originX;
    public int maxHeight;
    public int originY;
    public int padding;
    public int width;
    public int spacing;
    public int baseline;
    public GlyphTable charTable;
    public int[] glyphInfo;

    public TextRenderer() {
        // Scratch for one lookup: advance, source x, source y, overwritten by each hit.
        this.glyphInfo = new int[3];
    }

    public final int getWidth() {
        return this.width;
    }

    public final int measureWidth(String text, int start, int count) {
        if (count <= 0) {
            return 0;
        } else {
            int[] info = this.glyphInfo;
            int totalWidth = 0;

            for(int i = 0; i < count; ++i) {
                char ch = text.charAt(start + i);
                // A soft hyphen becomes '-' only as the last character; a no-break space is
                // measured as a plain space.
                if (ch == '\u00ad' && i == count - 1) {
                    ch = '-';
                } else if (ch == '\u00a0') {
                    ch = ' ';
                }

                // open-addressing lookup of the glyph entry keyed by ch + 1
                GlyphTable table = this.charTable;
                int key = ch + 1;
                int length = table.slots.length;
                int mask = (1 << table.shift) - 1;
                // Home slot matches GlyphTable.put, e.g. shift 5 and 'A' give key 66, (264 + 16) &
                // 31 = 24, times 4 = slot 96.
                int slot = ((key << 2) + ((key & 3) << table.shift - 2) & mask) << 2;
                boolean found;
                while (true) {
                    if (table.slots[slot] == key) {
                        SystemUtil.copy(table.slots, slot + 1, info, 0, 3);
                        found = true;
                        break;
                    }
                    // A zero key marks an empty slot and ends the probe; ch + 1 is never zero, so
                    // a real key is never mistaken for empty.
                    if (table.slots[slot] == 0) {
                        found = false;
                        break;
                    }
                    // Probing steps one entry of four ints and wraps to the start at the end.
                    if ((slot += 4) >= length) {
                        slot = 0;
                    }
                }

                if (found) {
                    // Each found glyph adds its advance plus spacing, the last included, e.g.
                    // three 5-wide glyphs with spacing 1 give 18.
                    totalWidth += info[0] + this.spacing;
                }
            }

            return totalWidth;
        }
    }

    public final void drawText(String text, int start, int count, int x, int y) {
        int[] info = this.glyphInfo;
        // Subtracting originX and originY places the glyph cell's origin at x, y.
        int baselineY = y - this.originY;
        int currentX = x - this.originX;
        int endIndex = start + count;

        for(int i = start; i < endIndex; ++i) {
            char ch = text.charAt(i);
            // The soft-hyphen test uses the absolute end index, matching measureWidth's
            // last-character rule.
            if (ch == '\u00ad' && i == endIndex - 1) {
                ch = '-';
            } else if (ch == '\u00a0') {
                ch = ' ';
            }

            // open-addressing lookup of the glyph entry keyed by ch + 1
            GlyphTable table = this.charTable;
            int key = ch + 1;
            int length = table.slots.length;
            int mask = (1 << table.shift) - 1;
            int slot = ((key << 2) + ((key & 3) << table.shift - 2) & mask) << 2;
            boolean found;
            while (true) {
                if (table.slots[slot] == key) {
                    SystemUtil.copy(table.slots, slot + 1, info, 0, 3);
                    found = true;
                    break;
                }
                if (table.slots[slot] == 0) {
                    found = false;
                    break;
                }
                if ((slot += 4) >= length) {
                    slot = 0;
                }
            }

            if (found) {
                int charWidth = info[0];
                int srcX = info[1];
                int srcY = info[2];
                // Render mode 2 draws through GlyphBlitter, and every other mode through
                // Renderer.
                if (Renderer.getRenderMode() == 2) {
                    GlyphBlitter.drawGlyph(this.sheetId, currentX, baselineY, srcX, srcY, charWidth, this.height);
                } else {
                    Renderer.drawRegion(this.sheetId, srcX, srcY, charWidth, this.height, 0, currentX, baselineY);
                }

                // The pen advances by the same amount measureWidth adds, so drawn width equals
                // measured width.
                currentX += charWidth + this.spacing;
            }
        }

    }
}
