package unnamed;

public abstract class SceneNode extends SceneGroup {
    /**
     * Shared scratch rectangle, overwritten on every draw that uses it.
     */
    public static final int[] tempBounds = new int[4];
    public boolean visible;
    public boolean focused;
    public int depth;
    public int zOrder;

    {
        visible = true;
        // -1 means no layer, so draw skips setLayer.
        zOrder = -1;
    }

    public boolean isVisible() {
        return visible;
    }

    public final boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean value) {
        focused = value;
    }

    public int getDepth() {
        return depth;
    }
}
