package network;

/**
 * The state of the SIM card as the monitoring agent records it with a SIM measure (UNKNOWN until
 * a measure fills it; READY once the card can register; ABSENT with no card in the slot).
 */
public enum SimProtoStatus {
    UNKNOWN,
    READY,
    ABSENT
}
