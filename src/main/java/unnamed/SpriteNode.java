/*
 * Node that draws one image by id, sizing itself to the image on `update`. When drawn, the image
 * is centred inside the node's rectangle.
 */
package unnamed;

public final class SpriteNode extends SceneNode {
    private int[] clipRect;
    private int imageId;

    {
        clipRect = new int[4];
    }

    public SpriteNode() {
    }

    public SpriteNode(int imageId) {
        this.imageId = imageId;
    }

    public final void update() {
        // Only positive ids take their size from the renderer. Otherwise width and height stay as
        // set by `setSize`.
        if (imageId > 0) {
            bounds[2] = imageId <= 0 ? 0 : Renderer.imageWidth(imageId);
            bounds[3] = imageId <= 0 ? 0 : Renderer.imageHeight(imageId);
        }
    }

    public final void draw(int offsetX, int offsetY) {
        if (!isVisible()) {
            return;
        }
        if (imageId > 0) {
            clipRect[0] = offsetX + bounds[0];
            clipRect[1] = offsetY + bounds[1];
            clipRect[2] = bounds[2];
            clipRect[3] = bounds[3];
            // A negative render state leaves the renderer state as it is.
            if (renderState >= 0) {
                Renderer.setState(renderState);
            }
            // Centre the image inside the clip rectangle.
            int imgW = Renderer.imageWidth(imageId);
            // Shifting left 15 and then arithmetically right 16 halves the difference, rounding
            // toward negative infinity. Example: a 40-wide box with a 30-wide image gives 10, so
            // the image is offset by 5.
            int centerOffsetX = clipRect[2] - imgW << 15 >> 16;
            int imgH = Renderer.imageHeight(imageId);
            int centerOffsetY = clipRect[3] - imgH << 15 >> 16;
            Renderer.drawImage(imageId, clipRect[0] + centerOffsetX, clipRect[1] + centerOffsetY);
        }
    }
}
