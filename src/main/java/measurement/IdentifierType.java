/*
 * Lists twelve identifier kinds; every enum is already Serializable without the explicit clause.
 */
package measurement;

import java.io.Serializable;

public enum IdentifierType implements Serializable {
    BSSID,
    SSID,
    IP_PUBLIC,
    IP_PRIVATE,
    PHONE_NUMBER,
    SHORT_CODE,
    IMSI,
    MSISDN,
    UID,
    IMEI,
    WIFI_DEVICE_MAC_ADDRESS,
    ADVERTISING_ID
}
