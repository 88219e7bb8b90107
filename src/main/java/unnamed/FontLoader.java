/*
 * Wraps one FontLoaderImpl, fixed at construction, and adds nothing else.
 */
package unnamed;

public final class FontLoader {
    public final FontLoaderImpl loader;

    public FontLoader(FontLoaderImpl loader) {
        this.loader = loader;
    }
}
