package unnamed;

public final class WidgetNode extends SceneNode {
    private RichText controller;

    public WidgetNode() {
    }

    public WidgetNode(RichText controller) {
        this.controller = controller;
    }

    /**
     * Takes its size from the controller, passing the width back after reading it.
     */
    public final void update() {
        if (controller != null) {
            bounds[2] = controller.getWidth();
            controller.setWidth(bounds[2], false);
            bounds[3] = controller.getHeight();
        }
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        if (controller != null) {
            controller.setWidth(width, false);
        }
    }

    /**
     * Draws the controller at this node's position, offset by the parent origin.
     */
    public final void draw(int x, int y) {
        if (!isVisible() || controller == null) {
            return;
        }
        x += bounds[0];
        y += bounds[1];
        controller.draw(x, y);
    }
}
