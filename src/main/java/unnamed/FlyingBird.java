package unnamed;

/**
 * One bird flying across the title; elapsed counts up from 0 to duration, and the bird is idle
 * once they are equal.
 */
public final class FlyingBird {

    int elapsed;
    int duration;
    int width;
    int height;
    float gravity;
    int offsetX;
    int imageId;

}
