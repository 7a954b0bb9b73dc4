/*
 * Routes key and pointer events to child scenes and remembers which child took the last event as
 * the selection, which is also the focused child. Pointer events go to the selected child first,
 * then to the children whose bounds hold the point, last to first. If no child takes the event,
 * they go to the nearest child whose hit margin holds the point. Drawing runs first to last, so
 * the child drawn on top is the first one tested.
 */
package unnamed;

public class WidgetGroup extends SceneNode {
    protected int selected = -1;

    public void removeChildren() {
        super.removeChildren();
        // An old index must not point into a new child list.
        selected = -1;
    }

    public final void setFocused(boolean focused) {
        super.setFocused(focused);

        // Focus reaches only a selected child whose index is within the child list.
        SceneGroup o = (selected >= 0 && this.children != null && selected < this.children.count) ?
            (SceneGroup) this.children.items[selected]
            : null;

        if (o != null) {
            o.setFocused(focused);
        }
    }

    public final SceneGroup getSelected() {
        return (selected >= 0 && this.children != null && selected < this.children.count) ?
            (SceneGroup) this.children.items[selected]
            : null;
    }

    protected final void setSelected(int index) {
        // The old child loses focus before the new one gains it; an index of -1 or one beyond the
        // list leaves no child focused.
        if (this.selected >= 0) {
            SceneGroup o = (selected >= 0 && this.children != null && selected < this.children.count) ?
                (SceneGroup) this.children.items[selected]
                : null;

            if (o != null) {
                o.setFocused(false);
            }
        }

        this.selected = index;

        SceneGroup o = (selected >= 0 && this.children != null && selected < this.children.count) ?
            (SceneGroup) this.children.items[selected]
            : null;

        if (o != null) {
            o.setFocused(true);
        }
    }

    public int pick(int ev, int key) {
        // The loop stops at the first null entry rather than skipping it.
        for (int i = this.children == null ? 0 : this.children.count; --i >= 0;) {
            SceneGroup o = (i >= 0 && this.children != null && i < this.children.count) ?
                (SceneGroup) this.children.items[i]
                : null;
            if (o == null) break;

            int r = o.pick(ev, key);
            // The first child that returns nonzero becomes the selection.
            if (r != 0) {
                this.setSelected(i);
                return r;
            }
        }

        return 0;
    }

    public final int pickAt(int ev, int x, int y) {
        // Make coordinates local
        x -= bounds[0];
        y -= bounds[1];

        SceneGroup selectedScene;
        // The selected child gets the event without a hit test, so a drag it started can go on
        // outside its bounds. Children receive coordinates in this group's space and test them
        // against their own bounds.
        if (selected >= 0 && (selectedScene =
            (selected >= 0 && this.children != null && selected < this.children.count) ?
                (SceneGroup) this.children.items[selected]
                : null
        ) != null && selectedScene.isVisible() && selected != -1) {
            int r = selectedScene.pickAt(ev, x, y);
            if (r > 0) {
                // A result of 2 or more ends the interaction; ScrollPanel, for example, returns 2
                // when a drag ends or the touch leaves it.
                if (r >= 2) {
                    // Release the selection
                    this.setSelected(-1);
                }
                return r;
            }
        }

        // Pick
        for (int i = this.children == null ? 0 : this.children.count; --i >= 0;) {
            SceneGroup c = (i >= 0 && this.children != null && i < this.children.count) ?
                (SceneGroup) this.children.items[i]
                : null;
            if (c == null) break;
            int px = x - c.bounds[0];
            int py = y - c.bounds[1];
            boolean inside = (px >= 0 && py >= 0 && px < c.bounds[2] && py < c.bounds[3]);

            if (inside && c.isVisible()) {
                int r = c.pickAt(ev, x, y);
                if (r != 0) {
                    this.setSelected(i);
                    return r;
                }
            }
        }

        // Attempt heuristic picking of the nearest child
        // by distance to press
        int nearest = -1, nearestDistance = Integer.MAX_VALUE;
        for (int i = this.children == null ? 0 : this.children.count; --i >= 0;) {
            SceneGroup c = (i >= 0 && this.children != null && i < this.children.count) ?
                (SceneGroup) this.children.items[i]
                : null;
            if (c == null) break;
            if (!c.isVisible()) continue;

            // If not inside the bounds of the current child
            int px = x - c.bounds[0];
            int py = y - c.bounds[1];
            boolean inside = (px >= 0 && py >= 0 && px < c.bounds[2] && py < c.bounds[3]);
            if (!inside) {
                // If the point is inside the bounds widened by the hit margin
                int[] bounds = c.bounds;
                int hitMargin = c.getHitMargin();
                // Only children that miss their plain bounds but fall within the widened box are
                // candidates. For a child at 0,0 sized 20 by 20 with margin 5, the point 22,10
                // qualifies, and its distance to the centre 10,10 is 12.
                inside = (x >= bounds[0] - hitMargin && y >= bounds[1] - hitMargin && x < bounds[0] + bounds[2] + hitMargin && y < bounds[1] + bounds[3] + hitMargin);
                if (inside) {
                    // If the center point of this child is closer than the previous one...
                    int cx = c.bounds[0] + c.bounds[2] / 2;
                    int cy = c.bounds[1] + c.bounds[3] / 2;
                    int distance = IntMath.sqrt((cx - x) * (cx - x) + (cy - y) * (cy - y));

                    // The strict comparison keeps the first child found at equal distance, which
                    // is the later child in the list.
                    if (distance < nearestDistance) {
                        // Update
                        nearestDistance = distance;
                        nearest = i;
                    }
                }
            }
        }

        if (nearest >= 0) {
            SceneGroup c = (nearest >= 0 && this.children != null && nearest < this.children.count) ?
                (SceneGroup) this.children.items[nearest]
                : null;
            if (c == null) return 0;
            int r = c.pickAt(ev, x, y);
            if (r != 0) {
                // Lock onto this item
                this.setSelected(nearest);
                return r;
            }
        }

        // Nothing took the event, so the selection is cleared and its focus dropped.
        this.setSelected(-1);

        return 0;
    }

    // Box calculation
    public final boolean fillBounds(int[] where) {
        // Gives the selected child's box in this group's parent space, as ScrollPanel needs when
        // centring on a released child; false when nothing is selected or the child cannot tell.
        if (selected >= 0) {
            SceneGroup selectedScene = (selected >= 0 && this.children != null && selected < this.children.count) ? (SceneGroup) this.children.items[selected] : null;
            // Offset by this origin
            if (selectedScene != null && selectedScene.fillBounds(where)) {
                where[0] += this.bounds[0];
                where[1] += this.bounds[1];
                return true;
            }
        }

        // Cannot provide an answer
        return false;
    }

    private static int[] clip = new int[4];

    public final void draw(int ox, int oy) {
        if (!this.isVisible()) return;
        Renderer.flush();

        Renderer.getClip(clip);

        // Offset and draw children
        ox += bounds[0];
        oy += bounds[1];

        // Children are drawn in list order from this group's offset; the loop ends at the first
        // null entry.
        for (int i = 0; ; i++) {
            SceneGroup o = (i >= 0 && this.children != null && i < this.children.count) ?
                (SceneGroup) this.children.items[i]
                : null;
            if (o == null) break;
            // Draw child
            o.draw(ox, oy);
        }
    }
}
