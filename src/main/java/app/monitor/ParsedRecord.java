package app.monitor;

import java.util.Map;

/**
 * One record of the mSCORE engine (an IFS or ILS line, as KpiStepFactory parses it): its values by
 * column name, and the filler that copies it into a shooter KPI part. A value that is absent or is
 * not a number of the asked type reads as null.
 */
public class ParsedRecord {
    private final Map<String, String> values;
    private final KpiPartFiller filler;

    public ParsedRecord(Map values, KpiPartFiller filler) {
        this.values = values;
        this.filler = filler;
    }

    public KpiPartFiller getFiller() {
        return filler;
    }

    /**
     * Nothing in the agent marks a record filled.
     */
    public boolean isFilled() {
        return false;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public Integer getInteger(String key) {
        try {
            return Integer.valueOf(values.get(key).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Long getLong(String key) {
        try {
            return Long.valueOf(values.get(key).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Float getFloat(String key) {
        try {
            return Float.valueOf(values.get(key).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A decimal column (percentages and rates).
     */
    public Double getPercent(String key) {
        try {
            return Double.valueOf(values.get(key).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
