/*
 * Lists three toggle states; their ordinal order differs from the availability enum's.
 */
package app.network5;

public enum ToggleState {
    ENABLED, DISABLED, NOT_AVAILABLE
}
