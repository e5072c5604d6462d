package voice;

/**
 * How a call's leg is carried, as the voice providers track its handovers: circuit-switched, over
 * LTE (VoLTE) or over Wi-Fi (VoWiFi).
 */
public enum AccessType {
    CIRCUIT_CALL,
    VOLTE,
    VOWIFI
}
