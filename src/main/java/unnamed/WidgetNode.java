package unnamed;

public final class WidgetNode extends SceneNode {
    private RichText text;

    public WidgetNode() {
    }

    public WidgetNode(RichText text) {
        this.text = text;
    }

    /**
     * Takes its size from the text, passing the width back after reading it.
     */
    public final void update() {
        if (text != null) {
            bounds[2] = text.getWidth();
            text.setWidth(bounds[2], false);
            bounds[3] = text.getHeight();
        }
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        if (text != null) {
            text.setWidth(width, false);
        }
    }

    /**
     * Draws the text at this node's position, offset by the parent origin.
     */
    public final void draw(int x, int y) {
        if (!isVisible() || text == null) {
            return;
        }
        x += bounds[0];
        y += bounds[1];
        text.draw(x, y);
    }
}
