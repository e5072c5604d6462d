/*
 * Declares an empty abstract class that can only be used through subclasses.
 */
package app.monitor;

public abstract class TelephonyListener {
}
