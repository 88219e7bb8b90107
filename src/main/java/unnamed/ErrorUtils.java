/*
 * Throws ArrayIndexOutOfBoundsException with the given message, so raiseIndexError never returns
 * normally.
 */
package unnamed;

public final class ErrorUtils {
    public static void raiseIndexError(String message) {
        throw new ArrayIndexOutOfBoundsException(message);
    }
}
