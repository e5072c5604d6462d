/*
 * Immutable record of one device connected to the Bbox: active flag, hostname, link type, IP and
 * MAC address, plus optional wifi details. BboxDeviceParser builds it, and its fields are public
 * final, so readers access them directly.
 */
package bbox.devices;

/**
 * Bbox : information d'un équipement connecté.
 */
public final class BboxDeviceInformation implements bbox.BboxInformation {

    /**
     * BboxDeviceParser only builds an instance when this value is zero or greater.
     */
    public final int mActive;
    public final String mHostname;
    public final String mLinkType;
    public final String mIpAddress;
    public final String mMacAddress;
    /**
     * Null when the device JSON had no "wireless" object, or when that object had no usable band.
     */
    public final BboxWirelessInformation mBboxWirelessInformation;

    public BboxDeviceInformation(int active, String hostname, String linkType, String ipAddress, String macAddress, BboxWirelessInformation bboxWirelessInformation) {
        this.mActive = active;
        this.mHostname = hostname;
        this.mLinkType = linkType;
        this.mIpAddress = ipAddress;
        this.mMacAddress = macAddress;
        this.mBboxWirelessInformation = bboxWirelessInformation;
    }

    /**
     * Prints every field, including the nested wireless object's own toString, or "null" when it
     * is absent.
     */
    @Override
    public final String toString() {
        return "BboxDeviceInformation{" +
                "mActive=" + mActive +
                ", mHostname='" + mHostname + '\'' +
                ", mLinkType='" + mLinkType + '\'' +
                ", mIpAddress='" + mIpAddress + '\'' +
                ", mMacAddress='" + mMacAddress + '\'' +
                ", mBboxWirelessInformation=" + mBboxWirelessInformation +
                '}';
    }
}
