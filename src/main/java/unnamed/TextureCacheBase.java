/*
 * An abstract base that declares no members.
 */
package unnamed;

public abstract class TextureCacheBase {
}
