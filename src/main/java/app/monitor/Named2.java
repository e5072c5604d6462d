/*
 * One-method interface for types that expose a String name.
 */
package app.monitor;

public interface Named2 {
    String getName();
}
