/*
 * Base for TelephonyProvider subclasses, holding an Instance accessor and one-element int and long
 * parameter-type arrays.
 */
package app.monitor;

abstract class ReflectiveBase extends TelephonyProvider {

    final Class[] intArgTypes = new Class[] {
            int.class
    };

    final Class[] longArgTypes = new Class[] {
            long.class
    };

    final Instance accessor;

    ReflectiveBase(Instance key) {
        accessor = key;
    }
}
