/*
 * Adds stored visibility, focus, hit margin and a render state to the group base, for concrete
 * nodes to use when drawing.
 */
package unnamed;

public abstract class SceneNode extends SceneGroup {
    /**
     * Shared scratch rectangle. A later draw overwrites it, so it only holds values during one
     * call.
     */
    public static final int[] tempBounds = new int[4];
    public boolean visible;
    public boolean focused;
    /**
     * Returned by `getHitMargin`; zero unless set.
     */
    public int hitMargin;
    public int renderState;

    {
        visible = true;
        // -1 keeps the current render state, so draw skips Renderer.setState.
        renderState = -1;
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

    public int getHitMargin() {
        return hitMargin;
    }
}
