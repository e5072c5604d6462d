/*
 * Device id modes, where hasIdentifier is true for every mode declared after DISABLED.
 */
package identity2;

public enum DeviceIdType {
    DISABLED,
    USER,
    IMEI,
    SSAID;

    public boolean hasIdentifier() {
        return this.ordinal() > DISABLED.ordinal();
    }
}
