/*
 * One-argument function mapping an untyped object to an untyped result.
 */
package functional;

public interface UnaryFunction {
    Object apply(Object value);
}
