/*
 * Empty abstract base type with no state or methods.
 */
package trigger;

public abstract class TriggerBase {
}
