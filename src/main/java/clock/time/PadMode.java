package clock.time;

/**
 * Enumeration that specifies the padding mode to be used
 *
 */

public enum PadMode {
    /**
     * Declaration order fixes ordinal(): NONE 0, ZERO 1, SPACE 2.
     */
    NONE,   // no padding
    ZERO,   // '0' padding
    SPACE;  // ' ' padding
}

/* EOF */
