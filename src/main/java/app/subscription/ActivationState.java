/*
 * Four activation states: enabled, terminating, subscribing, or unknown.
 */
package app.subscription;

public enum ActivationState {
    ENABLED,
    TERMINATING,
    SUBSCRIBING,
    UNKNOWN
}
