/*
 * Empty abstract class that declares no fields or methods.
 */
package app.monitor;

public abstract class AbstractTaskMarker {
}
