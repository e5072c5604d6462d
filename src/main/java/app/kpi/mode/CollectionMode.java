/*
 * Names three collection modes, FULL, SAMPLING and UI, with no behaviour attached.
 */
package app.kpi.mode;

public enum CollectionMode {
    FULL,
    SAMPLING,
    UI
}
