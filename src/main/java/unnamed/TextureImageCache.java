/*
 * Loads and draws images stored as regions of shared atlas images. Table ids below 295 each read
 * nine ints from a table. Those ints give the atlas slot, width, height, source x and y, extra
 * width and height, and a draw offset. Atlases are decoded on the first `load` of any image in
 * them and reference-counted per slot. They are released when the last image is unloaded. Images
 * passed to `addImage` get ids from 295 upward and map to atlas slot id minus 266. A table id must
 * be loaded before the size, image and draw methods are used, since they read its entry.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;

public final class TextureImageCache extends TextureCacheBase implements TextureSource {
    /**
     * Nine ints per table image id, laid out consecutively.
     */
    private int[] table;
    /**
     * Slots below 29 hold table atlases counted in `refCounts`. `addImage` fills slots from 29.
     */
    private TextureAtlas[] atlases;
    private int[] refCounts;
    /**
     * One bit per table id: word id >> 5, bit id & 31. For example, id 40 is word 1, bit 8.
     */
    private BitVector loaded;
    private TextureEntry[] entries;

    public TextureImageCache() {
        new Matrix2D();
        atlases = new TextureAtlas[30];
        refCounts = new int[29];
        loaded = new BitVector(295);
        table = ImageLoader.loadTable(2);
        SystemUtil.checkState();
        entries = new TextureEntry[295];
    }

    public final TextureEntry getEntry(int imageId) {
        return entries[imageId];
    }

    public final void load(int imageId) {
        // An already loaded id returns here, so its atlas count is not raised twice.
        if ((loaded.words[imageId >> 5] >> (imageId & 31) & 1) != 0) {
            return;
        }
        loaded.words[imageId >> 5] |= 1 << (imageId & 31);

        TextureEntry entry = new TextureEntry();
        entries[imageId] = entry;
        entry.id = imageId;
        // Copies the id's nine table ints. For example, id 3 reads table positions 27 to 35.
        SystemUtil.copy(table, imageId * 9 + 0, entry.data, 0, 9);

        int atlasId = entry.data[0];
        // The count is raised before the atlas is found, so it counts loaded images per atlas
        // slot.
        refCounts[atlasId]++;
        TextureAtlas atlas = atlases[atlasId];
        if (atlas != null) {
            if (refCounts[atlasId] <= 1) {
                new StringBuffer().append("Atlas load ref count mismatch: ").append(refCounts[atlasId]).toString();
            }
            SystemUtil.checkState();
        } else {
            // The atlas is decoded from stream 6, indexed by atlas id.
            InputStream stream = ImageLoader.openStream(6, atlasId);
            try {
                atlas = new TextureAtlas(Image.createImage(stream));
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int flagIndex = ImageLoader.atlasFlagIndex(imageId);
            // Bit 0 of the image's flag byte asks for an M3G Image2D. Its format is RGBA (100)
            // when the atlas has alpha and RGB (99) otherwise.
            boolean useNativeTexture = (AtlasFlags.flags[flagIndex] & 1) != 0;
            if (useNativeTexture) {
                new StringBuffer().append("Create Image2D atlas: ").append(atlasId).append(" (from ").append(imageId).append(")").toString();
                SystemUtil.logState();
                int format = atlas.hasAlpha() ? 100 : 99;
                atlas.texture = new Image2D(format, atlas.image);
            }
            // Cached so later loads of images in the same atlas reuse it.
            atlases[atlasId] = atlas;
        }
        if (atlas == null) {
            new StringBuffer().append("No atlas ").append(atlasId).toString();
        }
        SystemUtil.checkState();
        // The entry keeps the atlas texture, size, alpha flag and Image2D, so callers can read
        // them through `getEntry`.
        entry.texture = atlas.getTexture();
        entry.width = atlas.getWidth();
        entry.height = atlas.getHeight();
        entry.hasAlpha = atlas.hasAlpha();
        entry.image2D = atlas.texture;
    }

    public final void unload(int imageId) {
        // Unloading an id that is not loaded does nothing.
        if ((loaded.words[imageId >> 5] >> (imageId & 31) & 1) == 0) {
            return;
        }

        new StringBuffer().append("TextureImage unload image ").append(imageId).toString();
        SystemUtil.logState();
        if (Canvas.atlasHolder != null) {
            Canvas.atlasHolder.quads[imageId] = null;
        }

        // The atlas id is read from the entry before the entry is cleared.
        loaded.words[imageId >> 5] &= ~(1 << (imageId & 31));
        int atlasId = entries[imageId].data[0];
        entries[imageId] = null;

        refCounts[atlasId]--;

        // The atlas stays while other images use it. For example, two loaded images in one atlas
        // leave a count of 1 after one unload, and the method returns here.
        if (refCounts[atlasId] > 0) {
            return;
        }
        if (refCounts[atlasId] != 0) {
            new StringBuffer().append("Atlas load ref count mismatch: ").append(refCounts[atlasId]).toString();
        }
        SystemUtil.checkState();
        new StringBuffer().append("TextureImage unload atlas ").append(atlasId).toString();
        SystemUtil.logState();

        // Clears both this cache's slot and the holder's slot, then resets the holder texture to its
        // current image.
        atlases[atlasId] = null;
        if (Canvas.atlasHolder != null) {
            AtlasHolder holder = Canvas.atlasHolder;
            holder.atlasSlots[atlasId] = null;
            holder.texture.setImage(holder.currentImage);
        }
    }

    public final boolean isLoaded(int imageId) {
        if ((loaded.words[imageId >> 5] >> (imageId & 31) & 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public final Object getImage(int imageId) {
        TextureAtlas atlas;
        if (imageId >= 295) {
            // Added images map back to their slot; for example, id 295 gives slot 29.
            atlas = atlases[imageId - 266];
        } else {
            int atlasId = entries[imageId].data[0];
            atlas = atlases[atlasId];
        }
        return atlas.getTexture();
    }

    public final int addImage(Object image) {
        TextureAtlas atlas = new TextureAtlas((Image) image);
        int index;
        // Scans from slot 29 for the first empty slot and returns slot plus 266. The first added
        // image therefore gets id 295, which the lookups map back.
        for (index = 29; atlases[index] != null; index++) {
        }
        atlases[index] = atlas;
        return index + 266;
    }

    public final int getWidth(int imageId) {
        if (imageId >= 295) {
            return atlases[imageId - 266].getWidth();
        } else {
            // Table images report the table width at [1], without the extra width at [5].
            return entries[imageId].data[1];
        }
    }

    public final int getHeight(int imageId) {
        if (imageId >= 295) {
            return atlases[imageId - 266].getHeight();
        } else {
            return entries[imageId].data[2];
        }
    }

    public final void draw(int imageId, int x, int y) {
        // Added images are drawn whole at (x, y). Table images are drawn as their atlas region,
        // shifted by the offset at [7] and [8]. For example, offset (2, 3) drawn at (10, 10) lands
        // at (12, 13).
        boolean isExternal = imageId >= 295;
        TextureAtlas atlas;
        if (imageId >= 295) {
            atlas = atlases[imageId - 266];
        } else {
            int atlasId = entries[imageId].data[0];
            atlas = atlases[atlasId];
        }
        Image image = (Image) atlas.image;
        if (isExternal) {
            Renderer.canvas.drawImage(image, x, y, 0);
            return;
        }
        TextureEntry entry = entries[imageId];
        int offsetX = entry.data[7];
        int offsetY = entry.data[8];
        x += offsetX;
        y += offsetY;
        int srcX = entry.data[3];
        int srcY = entry.data[4];
        int srcW = entry.data[1] + entry.data[5];
        int srcH = entry.data[2] + entry.data[6];
        Renderer.canvas.drawRegion(image, srcX, srcY, srcW, srcH, 0, x, y, 0);
    }

    public final void clipRegion(int imageId, int x, int y, int regionW, int regionH) {
        TextureAtlas atlas;
        if (imageId >= 295) {
            atlas = atlases[imageId - 266];
        } else {
            int atlasId = entries[imageId].data[0];
            atlas = atlases[atlasId];
        }
        Object image = atlas.image;
        boolean isExternal = imageId >= 295;
        if (isExternal) {
            return;
        }

        TextureEntry entry = entries[imageId];
        int offsetX = entry.data[7];
        int offsetY = entry.data[8];
        int srcW = entry.data[1] + entry.data[5];
        int srcH = entry.data[2] + entry.data[6];
        if (x + regionW - srcW > 0) {
            regionW -= offsetX;
        }
        if (offsetX - x > 0) {
            regionW -= offsetX - x;
        }
        if (y + regionH - srcH > 0) {
            regionH -= offsetY;
        }
        if (offsetY - y > 0) {
            regionH -= offsetY - y;
        }
        if (regionW <= 0) {
            return;
        }
        if (regionH <= 0) {
            return;
        }
    }

    public final void drawClipped(int imageId, int x, int y, int transform, int clipX, int clipY, int clipW, int clipH) {
        boolean isExternal = imageId >= 295;
        TextureAtlas atlas;
        if (imageId >= 295) {
            atlas = atlases[imageId - 266];
        } else {
            int atlasId = entries[imageId].data[0];
            atlas = atlases[atlasId];
        }
        Image image = (Image) atlas.image;
        if (isExternal) {
            Renderer.canvas.drawRegion(image, clipX, clipY, clipW, clipH, transform, x, y, 0);
            return;
        }

        TextureEntry entry = entries[imageId];
        int offsetX = entry.data[7];
        int offsetY = entry.data[8];
        int srcW = entry.data[1] + entry.data[5];
        int srcH = entry.data[2] + entry.data[6];

        // Limits width to the clip and to the source right of `clipX` once the offset is counted.
        // Example: `srcW` 20, offset 4, `clipX` 0, `clipW` 30 gives min(30, 24) = 24.
        int width = IntMath.min(clipW, srcW + offsetX - clipX);
        int height = IntMath.min(clipH, srcH + offsetY - clipY);

        int offsetAdjustX;
        // When the offset is past the clip start, the gap is trimmed from the width and added to
        // x; that example leaves width 20 at x + 4. Otherwise the source starts further in:
        // `clipX` 6 gives a source shift of 2.
        if (offsetX - clipX > 0) {
            offsetAdjustX = 0;
            width -= offsetX - clipX;
            x += offsetX - clipX;
        } else {
            offsetAdjustX = -(offsetX - clipX);
        }

        int offsetAdjustY;
        if (offsetY - clipY > 0) {
            offsetAdjustY = 0;
            height -= offsetY - clipY;
            y += offsetY - clipY;
        } else {
            offsetAdjustY = -(offsetY - clipY);
        }

        // Nothing is drawn when the clip misses the region.
        if (width <= 0 || height <= 0) {
            return;
        }

        int srcX = offsetAdjustX + entry.data[3];
        int srcY = offsetAdjustY + entry.data[4];

        Renderer.canvas.drawRegion(image, srcX, srcY, width, height, transform, x, y, 0);
    }

    public final void drawTransformed(int imageId, Matrix2D m) {
        TextureAtlas atlas;
        if (imageId >= 295) {
            atlas = atlases[imageId - 266];
        } else {
            int atlasId = entries[imageId].data[0];
            atlas = atlases[atlasId];
        }
        Image image = (Image) atlas.image;
        int srcX;
        int srcY;
        int srcW;
        int srcH;
        int offsetX;
        int offsetY;
        // Added images (ids 295 and up, atlas slots 29 and up) have no table entry and are drawn
        // as the whole image with no offset.
        if (imageId >= 295) {
            srcX = 0;
            srcY = 0;
            srcW = image.getWidth();
            srcH = image.getHeight();
            offsetX = 0;
            offsetY = 0;
        } else {
            TextureEntry entry = entries[imageId];
            srcX = entry.data[3];
            srcY = entry.data[4];
            srcW = entry.data[1] + entry.data[5];
            srcH = entry.data[2] + entry.data[6];
            offsetX = entry.data[7];
            offsetY = entry.data[8];
        }

        // Moves the translation by the offset through the matrix's linear part and reads the
        // result as the screen position.
        m.values[2] += offsetY * m.values[1] + offsetX * m.values[0];
        m.values[5] += offsetY * m.values[4] + offsetX * m.values[3];

        int screenX = (int) m.values[2];
        int screenY = (int) m.values[5];

        // Subtracts the same amount again, restoring the translation the caller passed in.
        m.values[2] += (-offsetY) * m.values[1] + (-offsetX) * m.values[0];
        m.values[5] += (-offsetY) * m.values[4] + (-offsetX) * m.values[3];

        // The low three transform bits go to `drawRegion`. Bit value 2 shifts x back by `srcW`,
        // and bit value 1 shifts y back by `srcH`. Bit value 4 swaps the two shifts. For example,
        // flags 2, `srcW` 16 and `screenX` 100 draw at x 84.
        int flags = m.transform & 7;
        int drawX = 0;
        if ((flags & 2) != 0) {
            drawX = srcW;
        }
        int drawY = 0;
        if ((flags & 1) != 0) {
            drawY = srcH;
        }

        int anchor = 0;
        if ((flags & 4) != 0) {
            int temp = drawX;
            drawX = drawY;
            drawY = temp;
        }

        Renderer.canvas.drawRegion(image, srcX, srcY, srcW, srcH, flags, screenX - drawX, screenY - drawY, anchor);
    }
}
