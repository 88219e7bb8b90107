/*
 * A checked exception that declares no fields or constructors of its own.
 */
package unnamed;

public final class CodecFailure extends Exception {
}
