package app.elbedex;

public final class ElbedexDeviceInfo extends ElbedexInfo {

    public final String mSerialNumber;

    /**
     * The serial number stays null on this path.
     */
    public ElbedexDeviceInfo() {
        super(0);
        mSerialNumber = null;
    }

    public ElbedexDeviceInfo(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String toString() {
        final StringBuilder sb = (new StringBuilder("ElbedexDeviceInfo{")).append("mSerialNumber='").append(mSerialNumber);
        sb.append('\'');
        sb.append('}');
        // ElbedexInfo does not override toString, so this appends the class name and identity
        // hash.
        sb.append(' ').append(super.toString());
        return sb.toString();
    }
}
