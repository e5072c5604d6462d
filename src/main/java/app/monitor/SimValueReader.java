/*
 * Single-method interface that converts one object value into another.
 */
package app.monitor;

public interface SimValueReader {
    Object convert(Object value);
}
