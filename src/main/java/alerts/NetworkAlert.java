package alerts;

/**
 * An alert that getPrimaryInfo and getNetworkAt hand out.
 */
public interface NetworkAlert extends AlertListener {
}
