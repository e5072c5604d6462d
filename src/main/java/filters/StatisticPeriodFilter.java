package filters;

/**
 * The period an alert's statistics cover, as its period part holds it: the last thirty days, the
 * last seven days, or the client's billing period (TimeWindowCalculator turns it into the start of
 * the alert's query window).
 */
public enum StatisticPeriodFilter {
    LastThirtyDays,
    SevenDays,
    BillingPeriod
}
