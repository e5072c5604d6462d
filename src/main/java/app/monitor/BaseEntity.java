/*
 * Empty abstract base type that declares no fields or methods.
 */
package app.monitor;

public abstract class BaseEntity {
}
