package unnamed;

/**
 * Images by id, as the renderers draw them.
 */
public interface TextureSource {
}
