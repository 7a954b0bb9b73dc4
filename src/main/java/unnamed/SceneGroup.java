/*
 * Base node of a tree: each group holds an x, y, width and height and an optional growable list of
 * child groups. `update`, `render` and `draw` recurse into the children in list order. `draw`
 * passes each child the accumulated origin, so child positions are relative to their parent.
 * Focus, visibility, hit margin and picking have default answers here that subclasses override.
 */
package unnamed;

public class SceneGroup {
    /**
     * Holds x, y, width, height. `draw` adds [0] and [1] to the parent origin, and `setSize`
     * writes [2] and [3].
     */
    public final int[] bounds;
    public ObjectBuffer children;

    {
        bounds = new int[4];
    }

    public void addChild(SceneGroup child) {
        if (children == null) {
            children = new ObjectBuffer();
        }
        ObjectBuffer list = children;
        // When the list is full, allocates a new array of twice the count and copies the items
        // over before appending.
        if (list.count == list.items.length) {
            Object[] newItems = new Object[list.count << 1];
            SystemUtil.copy(list.items, 0, newItems, 0, list.count);
            list.items = newItems;
        }
        list.items[list.count++] = child;
    }

    public void removeChildren() {
        if (children != null) {
            ObjectBuffer list = children;
            // Nulls every slot from the end and resets count to zero. The array keeps its capacity
            // for reuse.
            while (list.count > 0) {
                list.items[--list.count] = null;
            }
        }
    }

    public void update() {
        Object item = null;
        // Walks the children in order and stops at the first null slot or at count. The
        // negative-index branch never applies because `i` starts at 0 and the loop requires `i >=
        // 0`.
        for (int i = 0; children != null && i >= 0 && i < children.count
                && (item = (children.items[i < 0 ? i + children.count : i])) != null; i++) {
            ((SceneGroup) item).update();
        }
    }

    public void setSize(int width, int height) {
        bounds[2] = width;
        bounds[3] = height;
    }

    public int getHitMargin() {
        return 0;
    }

    public int pick(int ev, int key) {
        return 0;
    }

    public int pickAt(int ev, int x, int y) {
        return 0;
    }

    public void render() {
        if (!isVisible()) {
            return;
        }
        Object item = null;
        for (int i = 0; children != null && i >= 0 && i < children.count
                && (item = (children.items[i < 0 ? i + children.count : i])) != null; i++) {
            ((SceneGroup) item).render();
        }
    }

    public void draw(int x, int y) {
        if (!isVisible()) {
            return;
        }
        // Flushes the renderer once before any child draws.
        Renderer.flush();
        Object item = null;
        for (int i = 0; children != null && i >= 0 && i < children.count
                && (item = (children.items[i < 0 ? i + children.count : i])) != null; i++) {
            ((SceneGroup) item).draw(bounds[0] + x, bounds[1] + y);
        }
    }

    public boolean isFocused() {
        return false;
    }

    public void setFocused(boolean focused) {
    }

    /**
     * Copies the four bounds into `out` only while focused, and reports whether it did.
     */
    public boolean fillBounds(int[] out) {
        if (isFocused()) {
            out[0] = bounds[0];
            out[1] = bounds[1];
            out[2] = bounds[2];
            out[3] = bounds[3];
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return true;
    }
}
