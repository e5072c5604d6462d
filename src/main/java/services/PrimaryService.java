/*
 * Marker subtype of ServiceProvider that adds no methods of its own.
 */
package services;

public interface PrimaryService extends ServiceProvider {
}
