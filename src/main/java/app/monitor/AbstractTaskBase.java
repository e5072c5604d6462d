/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.monitor;

public abstract class AbstractTaskBase {
}
