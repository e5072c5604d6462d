package app.location;

/**
 * The location permission and provider state that the agent records with a location, as
 * NetworkMappers codes it.
 */
public enum GpsStatus {
    UNKNOWN,
    NOT_AVAILABLE,
    DISABLE_BY_USER,
    DISABLE_BY_OS,
    DISABLE_BY_SERVER,
    SUCCESS,
    ERROR,
    GPS_ONLY,
    NETWORK_ONLY,
    BOTH
}
