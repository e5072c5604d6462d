/*
 * Lists three order outcomes: AFTER, BEFORE and UNKNOWN.
 */
package ordering;

public enum Ordering {
        AFTER, BEFORE, UNKNOWN
}
