package unnamed;

/**
 * No fields; PayloadCache keys these by int and SelectionItem carries one.
 */
public final class ItemPayload {
}
