/*
 * Single-method contract that merges two untyped values into one result.
 */
package app.functional;

public interface Combiner {
    Object combine(Object x, Object y);
}
