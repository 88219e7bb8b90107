package unnamed;

public final class TextHelpers {
    /**
     * Returns what follows the first delimiter, or the whole text when there is none.
     */
    public static String substringAfter(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        // A delimiter at the end gives an empty string: "a:" with ':' gives "".
        return index < 0 ? text : text.substring(index + 1);
    }

    /**
     * Drops Character.isWhitespace characters at both ends.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        // end > start stops an all-whitespace text from being scanned twice; such text trims to
        // empty.
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
