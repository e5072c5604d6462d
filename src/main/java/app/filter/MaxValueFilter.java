/*
 * Predicate that is true unless its first argument, which must be an Integer, equals
 * Integer.MAX_VALUE; the second argument is ignored.
 */
package app.filter;

import functional.BinaryPredicate;

public final class MaxValueFilter implements BinaryPredicate {
    @Override // functional.BinaryPredicate
    public boolean test(Object one, Object two) {
        return isNotMaxValue(((Integer) one).intValue(), two);
    }

    public boolean isNotMaxValue(int variable, Object otherVariable) {
        return variable != Integer.MAX_VALUE;
    }
}
