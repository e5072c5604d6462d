/*
 * Final concrete subclass that keeps SignalRangeChecker's bounds unchanged.
 */
package signal.range;

public final class DefaultSignalRangeChecker extends SignalRangeChecker {
}
