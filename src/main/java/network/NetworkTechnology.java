package network;

/**
 * The generation of the network a measurement ran on, from the oldest to the newest, then wifi.
 */
public enum NetworkTechnology {
    UNKNOWN,
    NORM_GSM,
    NORM_2G,
    NORM_3G,
    NORM_4G,
    NORM_5G,
    WIFI
}
