/*
 * Declares an empty abstract base class with no members or behavior of its own.
 */
package app.activation5;

public abstract class ActivationBase {
}
