/*
 * Lists three availability states: disabled, enabled, or not available.
 */
package app.network5;

public enum AvailabilityState {
    DISABLED, ENABLED, NOT_AVAILABLE
}
