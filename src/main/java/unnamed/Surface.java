package unnamed;

/**
 * Something SurfaceNode can size itself from and ask to paint into a rectangle.
 */
public interface Surface {
    int getWidth();

    int getHeight();

    void paint(int x, int y, int width, int height);
}
