package app.monitor;

import java.util.List;

/**
 * The arithmetic mean of a test's samples (SocketManager's latencies).
 */
final class MathUtils {

    private MathUtils() {
    }

    /**
     * 0 for no samples.
     */
    static double average(List samples) {
        double sum = 0;
        for (Object sample : samples) {
            sum += ((Number) sample).doubleValue();
        }
        return samples.isEmpty() ? 0 : sum / samples.size();
    }
}
