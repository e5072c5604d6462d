package clock.time;

/**
 * Enumeration representing possible meridiem types
 * AM = Before midday, PM = Afternoon
 *
 */
public enum Meridiem {
    /**
     * Declaration order fixes ordinal(): AM is 0, PM is 1.
     */
    AM,
    PM;
}
