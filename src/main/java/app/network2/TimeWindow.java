package app.network2;

/**
 * Labelled period with start and end times; the implementation decides expiry.
 */
public interface TimeWindow {
    long getStartTime();

    String getLabel();

    long getEndTime();

    boolean isExpired();
}
