/*
 * Lists the six activation states that a value of this enum can take.
 */
package app.activation5;

public enum ActivationStatus {
    ACTIVE, JARVIS, IN_ACTIVATION, WRONG_APP, TERMINATED, NOT_COMPATIBLE
}
