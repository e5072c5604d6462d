package alerts;

/**
 * An alert that getGeoInfo and getGeoAt hand out.
 */
public interface GeoAlert extends AlertListener {
}
