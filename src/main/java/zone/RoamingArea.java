/*
 * Two-value enum separating French from foreign roaming areas.
 */
package zone;

public enum RoamingArea {
    FRENCH,
    FOREIGN
}
