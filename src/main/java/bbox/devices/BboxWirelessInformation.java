package bbox.devices;

/**
 * Bbox : informations liées à la connexion wifi.
 *
 */
public final class BboxWirelessInformation {

    // Bande de fréquence utilisée
    public final String mBand;
    // Niveau RSSI
    public final Integer mRSSI;
    // MCS (Modulation and Coding Scheme)
    public final Integer mMCS;
    // Débit
    public final Integer mRate;

    /**
     * The parser always passes a non-null band. rssi, mcs and rate may each be null, and mcs is
     * never negative.
     */
    public BboxWirelessInformation(String band, Integer rssi, Integer mcs, Integer rate) {
        this.mBand = band;
        this.mRSSI = rssi;
        this.mMCS = mcs;
        this.mRate = rate;
    }

    @Override
    public final String toString() {
        return "BboxWirelessInformation{" +
                "mBand='" + mBand + '\'' +
                ", mRSSI='" + mRSSI + '\'' +
                ", mMCS=" + mMCS +
                ", mRate=" + mRate +
                '}';
    }

}
