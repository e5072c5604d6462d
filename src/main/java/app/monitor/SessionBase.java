/*
 * An empty abstract base class that declares no fields or methods.
 */
package app.monitor;

public abstract class SessionBase {
}
