/*
 * A single check of whether something is available right now.
 */
package app.monitor;

public interface Availability {
    boolean isAvailable();
}
