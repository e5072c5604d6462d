/*
 * Two-argument test over untyped objects yielding a boolean.
 */
package functional;

public interface BinaryPredicate {
    boolean test(Object lhs, Object rhs);
}
