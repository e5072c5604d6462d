package app.monitor;

/**
 * Maps one value to another; input and output are untyped Objects.
 */
public interface Converter2 {
    Object convert(Object value);
}
