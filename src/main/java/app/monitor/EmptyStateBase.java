/*
 * Declares an abstract base type with no members or behaviour of its own.
 */
package app.monitor;

public abstract class EmptyStateBase {
}
