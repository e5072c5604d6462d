/*
 * Tests whether a value matches and returns a reader from isNegative.
 */
package app.field;

public interface FieldMatcher {
    boolean matches(Object value);
    FieldReader isNegative();
}
