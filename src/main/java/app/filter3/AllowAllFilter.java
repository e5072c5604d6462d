/*
 * Accepts every value at every position.
 */
package app.filter3;

import functional.BinaryPredicate;

public final class AllowAllFilter implements BinaryPredicate {
    public boolean acceptAt(int position, Object value) {
        return true;
    }

    @Override
    public boolean test(Object position, Object value) {
        // The position must be a Number; it is narrowed with intValue before the always-true
        // check.
        return acceptAt(((Number) position).intValue(), value);
    }
}
