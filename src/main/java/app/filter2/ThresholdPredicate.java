/*
 * Checks an SNR value against the thresholds supplied by the AbstractSignalThreshold base. test
 * casts snr to Number and truncates it to int, and isInRange never reads result.
 */
package app.filter2;

import util.filter.AbstractSignalThreshold;

public final class ThresholdPredicate extends AbstractSignalThreshold {

    @Override
    public boolean test(Object snr, Object result) {
        return isInRange(((Number) snr).intValue(), result);
    }

    public boolean isInRange(int snr, Object result) {
        final int weakThreshold = getWeakThreshold();

        // Accept snr ranging in [weak(inc), strong(ex)] thresholds
        return snr < getStrongThreshold() && weakThreshold <= snr;
    }

}
