package stats;

/**
 * A statistics result the gateway reports (WanIpStats is one).
 */
public interface StatsResult {
}
