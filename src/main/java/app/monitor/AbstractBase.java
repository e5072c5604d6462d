/*
 * Empty abstract base class: it declares no fields, constructors or methods.
 */
package app.monitor;

public abstract class AbstractBase {

}
