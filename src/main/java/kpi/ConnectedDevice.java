package kpi;

/**
 * A device connected to the gateway: its name, medium, addresses and, over Wi-Fi, its link.
 */
public final class ConnectedDevice {

    public enum Medium {
        ETHERNET, WIFI, PLC, UNKNOWN
    }

    public final String hostname;
    public final Medium medium;
    public final String ipAddress;
    public final String macAddress;
    public final WifiInfo wifi;

    public ConnectedDevice(String hostname, Medium medium, String ipAddress, String macAddress, WifiInfo wifi) {
        this.hostname = hostname;
        this.medium = medium;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.wifi = wifi;
    }
}
