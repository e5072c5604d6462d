/*
 * Declares an empty abstract base type with no fields or methods of its own.
 */
package app.monitor;

public abstract class AbstractKpiBase {
}
