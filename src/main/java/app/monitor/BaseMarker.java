/*
 * Empty abstract class with no members; it serves only as a common supertype.
 */
package app.monitor;

public abstract class BaseMarker {
}
