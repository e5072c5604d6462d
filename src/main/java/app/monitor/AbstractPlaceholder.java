/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package app.monitor;

public abstract class AbstractPlaceholder {

}
