/*
 * Buckets a value into a text label. Null and negative values give "(null)", 9.99 gives "<10", 10
 * to 99.99 give "<100", and 100 or more give ">100"; NaN fails every comparison and also gives
 * ">100".
 */
package app.stats;

public abstract class SignalBuckets {
    public static final String toBucket(Double value) {
        return SignalBuckets.classify(value);
    }

    private static final String classify(Double value) {
        if (value == null) return "(null)";
        if (value < 0.0) return "(null)";
        if (value < 10.0) return "<10";
        if (value < 100.0) {
            return "<100";
        }
        return ">100";
    }
}
