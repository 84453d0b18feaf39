package unnamed;

public abstract class StringUtils {
    public static boolean isNullOrBlank(String str) {
        // trim strips only characters up to U+0020, so a no-break space does not count as blank.
        return str == null || str.trim().isEmpty();
    }

    // Returns -1 when the text is not a valid integer.
    public static Integer parseIntOrNull(String str) {
        // Null input also ends in NumberFormatException, so it returns -1 as well. A literal "-1"
        // looks the same as invalid text.
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
