/*
 * Turns an alias and a number into a text fragment: the bare value, "alias + value", "MAX(alias,
 * value)" or "MIN(alias, value)". Each StringFormatter constant casts its Object argument to Long
 * or Double, so a value of the wrong boxed type throws ClassCastException. The cast calls a public
 * method, which passes the work to a private formatter. Locale.US makes sure the decimal mark is
 * always a point.
 */
package app.monitor;

import java.util.Locale;

public abstract class ExpressionFormats {
    public static final StringFormatter LONG_VALUE = (valueAlias, value) -> longValueFormat(valueAlias, (Long) value);
    public static final StringFormatter ADD_LONG = (valueAlias, value) -> addLongFormat(valueAlias, (Long) value);
    public static final StringFormatter DOUBLE_VALUE = (valueAlias, value) -> doubleValueFormat(valueAlias, (Double) value);
    public static final StringFormatter ADD_DOUBLE = (valueAlias, value) -> addDoubleFormat(valueAlias, (Double) value);
    public static final StringFormatter MAX_LONG = (valueAlias, value) -> maxOfFormat(valueAlias, (Long) value);
    public static final StringFormatter MIN_LONG = (valueAlias, value) -> minOfFormat(valueAlias, (Long) value);

    public static String longValueFormat(String valueAlias, Long value) {
        return longValue(valueAlias, value);
    }

    public static String addLongFormat(String valueAlias, Long value) {
        return addLong(valueAlias, value);
    }

    public static String doubleValueFormat(String valueAlias, Double value) {
        return doubleValue(valueAlias, value);
    }

    public static String addDoubleFormat(String valueAlias, Double value) {
        return addDouble(valueAlias, value);
    }

    public static String maxOfFormat(String valueAlias, Long value) {
        return maxOf(valueAlias, value);
    }

    public static String minOfFormat(String valueAlias, Long value) {
        return minOf(valueAlias, value);
    }

    private static String addLong(String valueAlias, Long value) {
        // Example: addLong("total", 5L) gives "total + 5".
        return String.format(Locale.US, "%s + %d", new Object[]{valueAlias, value});
    }

    private static String longValue(String valueAlias, Long value) {
        // Ignores the alias and returns only the number. A null value becomes the text "null".
        return String.valueOf(value);
    }

    private static String doubleValue(String valueAlias, Double value) {
        return String.valueOf(value);
    }

    private static String addDouble(String valueAlias, Double value) {
        // %f always prints six decimals, so addDouble("x", 1.5) gives "x + 1.500000".
        return String.format(Locale.US, "%s + %f", new Object[]{valueAlias, value});
    }

    private static String maxOf(String valueAlias, Long value) {
        return String.format(Locale.US, "MAX(%s, %d)", new Object[]{valueAlias, value});
    }

    private static String minOf(String valueAlias, Long value) {
        return String.format(Locale.US, "MIN(%s, %d)", new Object[]{valueAlias, value});
    }
}
