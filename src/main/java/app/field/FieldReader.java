/*
 * Reads a field value from a base object, with a helper that rejects unset values.
 */
package app.field;

import app.accessor.Accessor;

public interface FieldReader extends Accessor {
    Object read(Object base);

    Object access(Object base);

    public static abstract class FieldHelper {
        public static Object requireValue(FieldReader field, Object base) {
            Object value = field.read(base);
            // A null read counts as not set and raises IllegalStateException naming the field, so
            // callers get a non-null value or an exception.
            if (value == null) {
                throw new IllegalStateException("Field " + field.getName() + " is not set");
            }
            return value;
        }
    }
}
