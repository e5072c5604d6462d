/*
 * Provider kinds an Offer can carry, matched by Gson against the constant names.
 */
package app.billing3;

public enum Provider {
    SFR,
    TIERS,
    AUTRE;

}
