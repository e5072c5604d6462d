/*
 * Returns null for a NaN Float and otherwise returns the argument as given, null included.
 */
package app.util3;

public abstract class FloatSanitizer {
    public static final Float nullIfNan(Float value) {
        Float sanitized = value;

        if (sanitized != null && Float.isNaN(sanitized.floatValue())) {
            sanitized = null;
        }

        if (sanitized == null) {
            return null;
        } else {
            return sanitized;
        }
    }
}
