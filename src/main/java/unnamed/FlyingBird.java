package unnamed;

/**
 * One flying sprite; x counts up from 0 to targetX, and the sprite is idle once they are equal.
 */
public final class FlyingBird {

    int x;
    int targetX;
    int width;
    int height;
    float gravity;
    int offsetY;
    int imageId;

}
