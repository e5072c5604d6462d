package kpi;

/**
 * A connected device's Wi-Fi link: its band, RSSI, MCS and rate (each null when not told).
 */
public final class WifiInfo {

    public enum Band {
        BAND_2_4GHz, BAND_5GHz, UNKNOWN
    }

    public final Band band;
    public final Integer rssi;
    public final Integer mcs;
    public final Integer rate;

    public WifiInfo(Band band, Integer rssi, Integer mcs, Integer rate) {
        this.band = band;
        this.rssi = rssi;
        this.mcs = mcs;
        this.rate = rate;
    }
}
