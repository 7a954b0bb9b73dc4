package unnamed;

// Dragging allows fingers to slip off.
public class DragButton extends SceneNode {
    /**
     * Zero disables the button for both keys and touches. 66 is the default result.
     */
    public int resultCode;

    private int[] touchStart = new int[2];
    public boolean pressed;
    /**
     * Key 5 pressed (event 48) fires the result immediately, without a press and release.
     */
    private int keyCode = 5;

    public final void setDefaultResult() {
        resultCode = 66;
    }

    public final void addChild(SceneGroup child) {
    }

    public final int pick(int ev, int key) {
        if (!visible) return 0;
        if (resultCode != 0 && ev == 48 && key == keyCode)
            return resultCode;
        return 0;
    }

    public int pickAt(int ev, int x, int y) {
        if (!visible) return 0;
        if (resultCode == 0)
            return 0;

        // Hit test, widened by the hit margin
        int ox = bounds[0], oy = bounds[1];
        int hitMargin = this.hitMargin;
        // The hit margin widens the hit box on every side.
        boolean inside = (x >= ox - hitMargin && y >= oy - hitMargin && x < ox + bounds[2] + hitMargin && y < oy + bounds[3] + hitMargin);

        // 64 starts a touch, 65 ends it, 67 moves it
        if (ev == 64 && inside) {
            pressed = true;
            touchStart[0] = x; touchStart[1] = y;
        } else if (ev == 65 && pressed) {
            // A release pays out only after a press that has not slipped off. Otherwise it returns
            // 0.
            pressed = false;
            return resultCode;
        } else if (ev == 67) {
            // DX^2 + DY^2 > 20^2
            if (IntMath.sumOfSquares(touchStart[0] - x, touchStart[1] - y) > 20 * 20) {
                pressed = false;
            }
        }

        // Returns 1 while held, so the parent keeps routing touches here.
        return pressed ? 1 : 0;
    }
}
