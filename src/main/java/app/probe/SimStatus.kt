/*
 * Lists the states a SIM card can report, from absent or locked to ready.
 */
package app.probe

/**
 * Sim status
 */
enum class SimStatus {
    UNKNOWN,
    ABSENT,
    NETWORK_LOCKED,
    PIN_REQUIRE,
    PUK_REQUIRE,
    READY,
    NOT_READY,
    PERMANENTLY_DISABLED,
    CARD_IO_ERROR,
    CARD_RESTRICTED;
    companion object {}
}
