/*
 * ServiceProvider that also reports an enabled flag through isEnabled3.
 */
package services;

public interface ToggleableService extends ServiceProvider {
    boolean isEnabled3();
}
