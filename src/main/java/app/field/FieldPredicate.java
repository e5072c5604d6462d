/*
 * Single-method test on an arbitrary value, returning whether it is accepted.
 */
package app.field;

public interface FieldPredicate {
    boolean test(Object value);
}
