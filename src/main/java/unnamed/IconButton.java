/*
 * Draws a button as an icon centred in its bounds, switching to the selected icon while focused.
 * update sizes the bounds from the normal icon, and draw saves the renderer state and restores it
 * afterwards.
 */
package unnamed;

public class IconButton extends DragButton {
    public int normalIcon;
    public int selectedIcon;

    private int animTime;

    public IconButton(int icon, int result) {
        resultCode = result;
        normalIcon = selectedIcon = icon;
    }

    public final void update() {
        bounds[2] = Renderer.imageWidth(normalIcon);
        bounds[3] = Renderer.imageHeight(normalIcon);
    }

    public final void render() {
        animTime += 20;
    }

    public void draw(int ox, int oy) {
        if (!visible) return;
        int s = Renderer.getState();

        if (renderState != -1)
            Renderer.setState(renderState);

        SceneNode.tempBounds[0] = ox + bounds[0];
        SceneNode.tempBounds[1] = oy + bounds[1];
        SceneNode.tempBounds[2] = bounds[2];
        SceneNode.tempBounds[3] = bounds[3];

        int icon = focused ? selectedIcon : normalIcon;

        // Draw the current icon centered
        ox = tempBounds[0] + (((tempBounds[2] - Renderer.imageWidth(icon)) << 15) >> 16);
        // Shifting left by 15 and right by 16 halves the leftover space, rounding down; a 40-wide
        // box with a 25-wide icon gives 15, so the icon sits 7 pixels in.
        oy = tempBounds[1] + (((tempBounds[3] - Renderer.imageHeight(icon)) << 15) >> 16);
        Renderer.drawImage(icon, ox, oy);
        Renderer.flush();

        // Restore old state
        Renderer.setState(s);
    }
}
