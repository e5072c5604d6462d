package alerts;

/**
 * An alert that getScreenInfo and getTrafficAt hand out.
 */
public interface TrafficAlert extends AlertListener {
}
