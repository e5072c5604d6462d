/*
 * Declares a final class with no fields or methods.
 */
package app.monitor;

public final class EmptyMarker {
}
