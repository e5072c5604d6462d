package app.monitor;

/**
 * Where a location of the agent comes from, as NetworkMappers decodes it.
 */
public enum LocationSource {
    UNKNOWN,
    NETWORK,
    GPS,
    GPS_ASSISTED,
    USER,
    CELLREF,
    FUSED
}
