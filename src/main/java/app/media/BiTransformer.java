/*
 * Single-method contract that merges two untyped values into one Object.
 */
package app.media;

public interface BiTransformer {
    Object combine(Object value1, Object value2);
}
