/*
 * Declares a single refresh operation for implementers to define.
 */
package app.monitor;

public interface Refreshable {
    void refresh();
}
