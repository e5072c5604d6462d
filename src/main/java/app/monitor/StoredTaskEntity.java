/*
 * Marker interface with no methods, used only as a type.
 */
package app.monitor;

public interface StoredTaskEntity {
}
