/*
 * Adds no members to NoOpPolicy; it only gives that behaviour its own type.
 */
package app.monitor;

public class DefaultStep extends NoOpPolicy {
}
