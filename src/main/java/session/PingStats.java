package session;

/**
 * The gateway's ping times in ms: least, most, mean and median.
 */
public final class PingStats {

    public final Double min;
    public final Double max;
    public final Double avg;
    public final Double median;

    public PingStats(Double min, Double max, Double avg, Double median) {
        this.min = min;
        this.max = max;
        this.avg = avg;
        this.median = median;
    }
}
