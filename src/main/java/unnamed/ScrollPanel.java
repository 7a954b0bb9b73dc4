package unnamed;

/**
 * Scrolls a single target group inside this panel's bounds. Offset, position, velocity and drag
 * coordinates are 16.16 fixed point, so 1 << 16 is one unit.
 */
public class ScrollPanel extends SceneGroup {
    private SceneGroup target;

    /**
     * 0x8000 is one half in 16.16, so a target smaller than the panel is centred on that axis.
     */
    private int[] align = new int[2];
    /**
     * Offset is the goal that state 3 moves position towards. Position is the current scroll, and
     * the target is drawn at minus its rounded value.
     */
    public int[] offset = new int[2];
    public int[] position = new int[2];
    public int[] velocity = new int[2];

    /**
     * A wrapped axis repeats around the target size instead of being clamped to the scroll range.
     */
    private boolean[] wrapped = new boolean[2];

    /**
     * Fraction of overshoot removed per slide frame: 0x4000 removes a quarter. A value of 65536
     * means a hard clamp instead.
     */
    private int friction = 0x4000;
    /**
     * Pull is the 16.16 fraction of the remaining distance covered per frame in state 3. Max step
     * is an extra absolute distance added along the larger axis.
     */
    private int pullStrength = 0x0800;
    private int maxStep = 0x4000;

    /**
     * 0 is idle, 1 is dragging, 2 is sliding on velocity and 3 is moving to offset. Clamping is
     * skipped only in state 4.
     */
    public int state;
    private int[] lastPos = new int[2];
    private int[] dragPos = new int[2];
    private int[] delta = new int[2];

    private int dirX, dirY;
    private int speed = 0x10000;

    private static int[] tmpBounds = new int[4];

    private boolean clipEnabled = true;

    // Creates an empty panel
    public ScrollPanel() {
        // The target stays null here, so update, draw, render and pickAt return early.
        align[0] = 0x8000; align[1] = 0x8000;
    }

    // Creates a panel with the given contents
    public ScrollPanel(SceneGroup panel) {
        align[0] = 0x8000; align[1] = 0x8000;
        target = panel;
        // Clearing first leaves the target as the only child.
        super.removeChildren();
        if (target != null) super.addChild(target);
    }

    /**
     * Children can come only from the constructor, so the target remains the only child.
     */
    public final void addChild(SceneGroup scene) {
        // ignore
    }

    /**
     * Recomputes the resting scroll. Example: panel 200 and target 100 give a slack of 100, then
     * 100 * 0x8000 >> 16 = 50, so offset is -50 << 16 and the target is drawn at 50.
     */
    public final void update() {
        super.update();
        if (target == null) return;

        // Reset the velocity and the offset
        velocity[0] = 0; velocity[1] = 0;
        for (int i = 0; i < 2; i++) {
            // Disable scrolling if the target dimensions are not greater than the current dimensions
            if (bounds[i + 2] >= target.bounds[i + 2])
                offset[i] = -(((bounds[i + 2] - target.bounds[i + 2]) * align[i]) >> 16) << 16;
            else
                offset[i] = 0;
        }
        // Position equals offset, so nothing is left to animate. State 0 also stops any drag or
        // slide.
        position[0] = offset[0]; position[1] = offset[1];
        updateAxes(true);
        state = 0;
    }

    // Wrap around vertically.
    public final void wrapY() {
        wrapped[1] = true;
    }

    // Raises the pull strength and step used when snapping to a target.
    public final void setLoose() {
        // 0x2000 pulls 1/8 of the distance per frame and adds up to one unit. The defaults are
        // 1/32 and a quarter unit.
        pullStrength = 0x2000;
        maxStep = 0x10000;
    }

    public final void setSize(int w, int h) {
        bounds[2] = w;
        bounds[3] = h;

        // Position the target inside the panel
        if (target != null) {
            target.update();

            for (int i = 0; i < 2; i++) {
                if (bounds[i + 2] >= target.bounds[i + 2])
                    target.bounds[i] =
                        ((bounds[i + 2] - target.bounds[i + 2]) * align[i]) >> 16;
                else
                    target.bounds[i] = 0;
            }
        }

        velocity[0] = 0; velocity[1] = 0;
    }

    public final void setFocused(boolean focus) {
        target.setFocused(focus);
    }

    /**
     * The target always sees the key first. Its result is returned unchanged.
     */
    public final int pick(int ev, int key) {
        int r = target.pick(ev, key);
        // Event 48 sets a scroll direction, event 49 clears it
        if (ev == 48) {
            if (key == 1) dirX = -1;
            if (key == 2) dirX =  1;
            if (key == 3) dirY = -1;
            if (key == 4) dirY =  1;
            // Sliding lets render turn the held direction into velocity and then decay it.
            state = 2;
        }
        if (ev == 49) {
            if (key == 1) dirX =  0;
            if (key == 2) dirX =  0;
            if (key == 3) dirY =  0;
            if (key == 4) dirY =  0;
            state = 2;
        }
        return r;
    }

    /**
     * Only sets the goal so that point lands at the panel centre. Position and state are
     * unchanged.
     */
    public void aimAt(int x, int y, boolean limit) {
        // Center align
        x -= bounds[0] + bounds[2] / 2;
        y -= bounds[1] + bounds[3] / 2;
        offset[0] = (x) << 16;
        offset[1] = (y) << 16;

        // Limit
        if (limit) {
            for (int i = 0; i < 2; i++) {
                if (wrapped[i]) {
                    // Align backward to target
                    int size = target.bounds[i + 2] << 16;
                    // Takes the shortest way round. Example: width 100, position 0 and offset 90
                    // give floorMod(140, 100) - 50 = -10.
                    int diff = IntMath.floorMod(offset[i] - position[i] + size / 2, size) - size / 2;
                    offset[i] = position[i] + diff;
                } else if (!wrapped[i]) {
                    // Clamp
                    int max = (target.bounds[i + 2] - bounds[i + 2]) << 16;
                    // Keeps the goal inside the scroll range (target size minus panel size).
                    offset[i] = IntMath.clampToRange(offset[i], max);
                }
            }
        }
    }

    public final int getScrollFraction() {
        // If the bounds are equal, ignore
        if (target.bounds[2] - bounds[2] == 0)
            return 0;

        // Position is 16.16 and the range is whole units, so the result is a 16.16 fraction. 50 <<
        // 16 over a range of 100 gives 0x8000, which is one half. A zero range returns 0 to avoid
        // division by zero.
        return position[0] / (target.bounds[2] - bounds[2]);
    }

    public int pickAt(int ev, int x, int y) {
        if (target == null) return 0;

        // Make coordinates local
        x -= bounds[0];
        y -= bounds[1];

        // Can we use this event?
        boolean inside = (x >= 0 && y >= 0 && x < bounds[2] && y < bounds[3]);

        // Stored as 16.16 so render can subtract it from lastPos directly.
        dragPos[0] = x; dragPos[1] = y;
        dragPos[0] <<= 16; dragPos[1] <<= 16;

        // 64 starts a touch, 67 moves it, 65 ends it
        boolean release = ev == 65;
        boolean press = ev == 64;
        boolean drag = ev == 67;

        // Outside the visible range of the scroller and not dragging: let it slide
        if (!inside && state != 1) {
            // A touch outside while not dragging releases any hold, and the current velocity keeps
            // sliding.
            state = 2;
            return 2;
        }

        // During a drag, moves are consumed without reaching the target. Other events, including a
        // new press, return 0.
        if (state == 1) {
            // Previously dragging

            // If dragging is still valid...
            if (drag) return 1;
            // If the event is a release, end the scroll.
            if (release) {
                state = 2;
                return 2;
            }
        } else {
            // New press, so wrap the drag position into the target.
            if (wrapped[0]) {
                // Maps the touch into the single drawn copy of the repeating target.
                x = IntMath.floorMod(x - target.bounds[0], target.bounds[2]) + target.bounds[0];
            }
            if (wrapped[1]) {
                y = IntMath.floorMod(y - target.bounds[1], target.bounds[3]) + target.bounds[1];
            }

            // Read before the child handles the event, because handling can change what it
            // reports.
            boolean bound = target.fillBounds(tmpBounds);

            int r;
            // Give this event to our child
            if ((r = target.pickAt(ev, x, y)) != 0) {
                // The child used this event.
                // On a release over a child with known bounds, slide to center that child.
                if (bound & release) {
                    int cx = tmpBounds[0] + tmpBounds[2] / 2;
                    int cy = tmpBounds[1] + tmpBounds[3] / 2;
                    // Wrap target rectangle to find the closest instance of the target
                    cx = IntMath.floorMod(cx, target.bounds[2]);
                    // Scrolls so the centre of the hit child lands at the panel centre. Only x is
                    // wrapped.
                    state = 3;
                    offset[0] = position[0] - ((bounds[0] + bounds[2] / 2 - cx) << 16);
                    offset[1] = position[1] - ((bounds[1] + bounds[3] / 2 - cy) << 16);

                    // Limit
                    for (int i = 0; i < 2; i++) {
                        // Same limiting as aimAt.
                        if (wrapped[i]) {
                            // Align backward to target
                            int size = target.bounds[i + 2] << 16;
                            int diff = IntMath.floorMod(offset[i] - position[i] + size / 2, size) - size / 2;
                            offset[i] = position[i] + diff;
                        } else if (!wrapped[i]) {
                            // Clamp
                            int max = (target.bounds[i + 2] - bounds[i + 2]) << 16;
                            offset[i] = IntMath.clampToRange(offset[i], max);
                        }
                    }
                }
                // Return the result. Don't change the visual state
                return r;
            } else if (press || drag) {
                // Prepare to scroll by dragging
                lastPos[0] = dragPos[0]; lastPos[1] = dragPos[1];
                // Old velocity is discarded so the drag starts its average from zero.
                velocity[0] = 0; velocity[1] = 0;
                state = 1;

                // Tell the others that we consume this event
                return 1;
            }
        }

        return 0;
    }

    public void render() {
        if (target == null) return;

        target.render();
        velocity[1] += dirX * speed;
        velocity[0] += dirY * speed;

        if (state == 1) {
            // Content moves against the finger. Velocity is kept at 0.75 * old + 0.25 * delta, so
            // a release continues at the recent finger speed.
            delta[0] = lastPos[0] - dragPos[0]; delta[1] = lastPos[1] - dragPos[1];
            lastPos[0] = dragPos[0]; lastPos[1] = dragPos[1];
            position[0] += delta[0]; position[1] += delta[1];
            // Drag averaging
            velocity[0] = (int) (0xC000L * velocity[0] >> 16);
            velocity[1] = (int) (0xC000L * velocity[1] >> 16);
            velocity[0] += (int) ((long) delta[0] << 14 >> 16);
            velocity[1] += (int) ((long) delta[1] << 14 >> 16);
        } else if (state == 2) {
            // Slide
            velocity[0] = (int) (0xF333L * velocity[0] >> 16);
            // 0xF333 / 65536 is about 0.95, so velocity loses about 5% per frame.
            velocity[1] = (int) (0xF333L * velocity[1] >> 16);
            position[0] += velocity[0];
            position[1] += velocity[1];
        } else if (state == 3) {
            // Impulse
            int maxDist = 0;
            // The largest axis distance sets the step, so both axes arrive together.
            for (int i = 0; i < position.length; i++) {
                int n = IntMath.abs(offset[i] - position[i]);
                if (n > maxDist)
                    maxDist = n;
            }

            // stepFraction is maxStep / maxDist as a 16.16 fraction. The long path is used when
            // maxStep << 16 would overflow an int (|maxStep| >= 32768). Example: maxStep 0x4000 at
            // maxDist = 10 << 16 gives 1638.
            int stepFraction, fraction;

            if (maxDist == 0) stepFraction = maxStep < 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            else if (maxStep >= 0)
                if (maxStep < 32768) stepFraction = (maxStep << 16) / maxDist;
                // Prevent overflow
                else stepFraction = (int) (((long) maxStep << 16) / maxDist);
            else if (maxStep > -32768) stepFraction = (maxStep << 16) / maxDist;
            else stepFraction = (int) (((long) maxStep << 16) / maxDist);

            // A fraction of 1.0 or more would reach or pass the goal, so it jumps exactly there.
            if ((fraction = pullStrength + stepFraction) >= 65536) {
                // Snap
                for (int k = 0; k < position.length; k++) {
                    position[k] = offset[k];
                }
            } else {
                for (int k = 0; k < position.length; k++) {
                    position[k] += (int) ((long) fraction * (offset[k] - position[k]) >> 16);
                }
            }
        }

        // Clamping applies in every state except 4.
        updateAxes(state != 4);
    }

    /**
     * Wraps or limits position, then places the target at minus the rounded position. Halves round
     * away from zero: 2.5 gives 3 and -2.5 gives -3.
     */
    private void updateAxes(boolean clamp) {
        for (int i = 0; i < 2; i++) {
            // Wrap position
            if (wrapped[i]) {
                // Offset shifts by the same amount, so a pending goal stays the same distance
                // away.
                int diff = IntMath.floorMod(position[i], target.bounds[i + 2] << 16) - position[i];
                position[i] += diff;
                offset[i] += diff;
            } else {
                if (clamp) {
                    // A target that fits is held centred. Otherwise overshoot is corrected only
                    // while sliding, so a drag can pull past the edges.
                    if (bounds[i + 2] >= target.bounds[i + 2])
                        position[i] = -(((bounds[i + 2] - target.bounds[i + 2]) * align[i]) >> 16) << 16;
                    else if (state == 2)
                        if (friction == 65536) {
                            // Clamp
                            position[i] = IntMath.clampToRange(position[i], (target.bounds[i + 2] - bounds[i + 2]) << 16);
                        } else {
                            // Example: an 8-unit overshoot with 0x4000 loses 2 units this frame.
                            int max = (target.bounds[i + 2] - bounds[i + 2]) << 16;
                            // Simulate friction
                            if (position[i] < 0)
                                position[i] -= (int) ((long) position[i] * friction >> 16);
                            else if (position[i] > max)
                                position[i] -= (int) ((long) (position[i] - max) * friction >> 16);
                        }
                }
            }

            // Update target bounds
            target.bounds[i] = -((int) ((position[i] + 0x8000 - (position[i] < 0 ? 1 : 0)) >> 16));
        }
    }

    public void draw(int ox, int oy) {
        if (target == null) return;
        int w = target.bounds[2], h = target.bounds[3];
        // A zero size would keep the tiling loops from advancing.
        if (w == 0 || h == 0) return;
        ox += bounds[0];
        oy += bounds[1];

        if (!clipEnabled || Renderer.pushClip(ox, oy, bounds[2], bounds[3])) {
            // Fill the region

            // If wrapped, the target repeats to cover the panel; otherwise it is drawn once.

            int x = ox, y = oy;
            // Wrapped tiling repeats across the panel width. Without wrapping, ox + 1 makes the loop
            // run exactly once.
            int ax = wrapped[0] ? ox - target.bounds[0] + bounds[2] : ox + 1;
            int ay = wrapped[1] ? oy - target.bounds[1] + bounds[3] : oy + 1;

            // Filling
            for (; y < ay; y += h) {
                for (; x < ax; x += w)
                    target.draw(x, y);

                // Each row starts again from the left edge.
                x = ox;
            }

            // popClip runs only when pushClip was called and returned true.
            if (clipEnabled)
                Renderer.popClip();
        }
    }
}
