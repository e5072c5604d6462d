package app.monitor;

import java.util.Map;

/**
 * The key whose value is the largest (the higher key on a tie); null for none.
 */
public class MaxValueCalculator {
    public Integer max(Map<Integer, Long> values) {
        Integer best = null;
        for (Map.Entry<Integer, Long> entry : values.entrySet()) {
            if (best == null || entry.getValue() > values.get(best)
                    || (entry.getValue().equals(values.get(best)) && entry.getKey() > best)) {
                best = entry.getKey();
            }
        }
        return best;
    }
}
