package unnamed;

public final class StringUtils {
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
