/*
 * Describes one registered service by its type, factory and integer priority.
 */
package util;

public interface ServiceProvider {
    d10.c type();

    t.j.a_2 factory();

    int priority();
}
