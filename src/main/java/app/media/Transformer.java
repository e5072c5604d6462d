/*
 * Single-method contract that maps one untyped value to another Object.
 */
package app.media;

public interface Transformer {
    Object transform(Object value);
}
