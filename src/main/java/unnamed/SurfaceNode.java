/*
 * Node wrapping a Surface. It takes its size from the surface on `update`, and when drawn it hands
 * the surface its absolute rectangle. Visibility comes from `surfaceVisible` rather than the
 * inherited `visible` field.
 */
package unnamed;

public final class SurfaceNode extends SceneNode {
    private Surface surface;
    private boolean surfaceVisible;

    {
        surfaceVisible = true;
    }

    public SurfaceNode(Surface s) {
        surface = s;
    }

    /**
     * Overwrites any size from `setSize` with the surface's current size.
     */
    public final void update() {
        bounds[2] = surface.getWidth();
        bounds[3] = surface.getHeight();
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
    }

    public final boolean isVisible() {
        return surfaceVisible;
    }

    public final void draw(int offsetX, int offsetY) {
        // Children are never drawn, because this override does not recurse.
        if (!surfaceVisible) {
            return;
        }
        // Fills the shared static rectangle with the absolute position and size.
        tempBounds[0] = offsetX + bounds[0];
        tempBounds[1] = offsetY + bounds[1];
        tempBounds[2] = bounds[2];
        tempBounds[3] = bounds[3];
        if (renderState >= 0) {
            Renderer.setState(renderState);
        }
        surface.paint(tempBounds[0], tempBounds[1], tempBounds[2], tempBounds[3]);
    }
}
