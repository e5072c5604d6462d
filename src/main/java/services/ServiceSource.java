/*
 * Supplies a ServiceProvider through a single no-argument method.
 */
package services;

public interface ServiceSource {
    ServiceProvider provider();
}
