/*
 * Matches when the value, unboxed as an Integer, is zero or greater.
 */
package app.monitor;

public class NonNegativeIntPredicate implements ValueEquality {

    @Override
    public boolean matches(Object value, Object t) {
        return isNonNegative((Integer) value, (PhoneInfoHolder) t);
    }

    public boolean isNonNegative(Integer value, PhoneInfoHolder t) {
        return value >= 0;
    }
}
