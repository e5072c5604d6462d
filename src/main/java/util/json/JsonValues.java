package util.json;

/**
 * Values read from the gateway's JSON answers.
 */
public final class JsonValues {

    private JsonValues() {
    }

    /**
     * The trimmed string, or null when it is null, empty or JSON's "null".
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() || "null".equals(trimmed) ? null : trimmed;
    }

    /**
     * A number, or a string holding one, as an Integer; null otherwise.
     */
    public static Integer toInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
