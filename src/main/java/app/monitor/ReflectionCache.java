/*
 * Prepares single-element arrays holding the primitive int and long classes, along with the owning
 * Instance, for subclasses to use.
 */
package app.monitor;

abstract class ReflectionCache extends TelephonyProvider {
    final Class<?>[] intParamTypes;
    final Class<?>[] longParamTypes;
    final Instance owner;

    ReflectionCache(Instance owner) {
        this.intParamTypes = new Class<?>[]{Integer.TYPE};
        this.longParamTypes = new Class<?>[]{Long.TYPE};
        this.owner = owner;
    }
}
