/*
 * Two-argument function over untyped objects returning an untyped result.
 */
package functional;

public interface BinaryFunction {
    Object apply(Object lhs, Object rhs);
}
