package app.monitor;

/**
 * A measured value (numerator) over an alert's threshold (denominator, null while none is set), as
 * RatioMetric and UsageCounter keep them.
 */
public abstract class CounterBase {
    protected Object numerator;
    protected Object denominator;
}
