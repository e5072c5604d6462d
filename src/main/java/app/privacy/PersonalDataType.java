/*
 * Lists the kinds of personal data, from Wi-Fi and IP identifiers to phone, subscriber and device
 * identifiers; ENTRIES wraps values().
 */
package app.privacy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PersonalDataType {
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
    ADVERTISING_ID;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
