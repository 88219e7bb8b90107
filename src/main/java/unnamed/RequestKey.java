package unnamed;

/**
 * Tells requests apart by identity.
 */
public final class RequestKey {
}
