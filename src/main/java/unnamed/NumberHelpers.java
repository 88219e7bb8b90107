package unnamed;

public final class NumberHelpers {
    /**
     * Parses a decimal long with an optional sign; anything else gives null.
     */
    public static Long toLongOrNull(String text) {
        try {
            // Null input also throws NumberFormatException, so it gives null, as does a value
            // outside the long range.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
