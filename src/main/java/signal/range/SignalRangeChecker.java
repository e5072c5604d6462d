/*
 * Binary predicate that tests whether the first argument, a signal value, lies within fixed
 * bounds; the second argument is ignored.
 */
package signal.range;

import functional.BinaryPredicate;

public class SignalRangeChecker implements BinaryPredicate {

    private final int lowerBound = -113;
    private final int midBound = -51;
    private final int upperBound = -44;

    @Override
    public boolean test(Object left, Object right) {
        // left must be a Number, or the cast throws ClassCastException.
        return isInRange(((Number) left).intValue(), right);
    }

    /**
     * Splits at -51 yet accepts exactly -113 through -44 inclusive. For example, -48 passes, -40
     * fails and -120 fails.
     */
    public boolean isInRange(int signalInt, Object unused) {
        if (signalInt > midBound) {
            return signalInt <= upperBound;
        }

        return signalInt >= lowerBound;
    }
}
