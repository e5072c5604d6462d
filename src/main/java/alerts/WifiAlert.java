package alerts;

/**
 * An alert that getCallInfo and getWifiAt hand out.
 */
public interface WifiAlert extends AlertListener {
}
