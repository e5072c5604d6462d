/*
 * Two renewal modes, automatic or manual, with no further data.
 */
package app.subscription;

/**
 * [ AUTOMATIC | MANUAL ]
 *
 */
public enum RenewalMode {
    AUTOMATIC,
    MANUAL
}
