package data.aggregation;

/**
 * Enumeration of aggregation modes
 *
 */
public enum AggregationMode {

    /**
     * Declaration order fixes ordinal(): RAW is 0, AGGREGATED is 1.
     */
    RAW,            // raw data
    AGGREGATED      // aggregated data
}
