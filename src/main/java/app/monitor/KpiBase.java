/*
 * Declares an empty abstract base type with no members.
 */
package app.monitor;

public abstract class KpiBase {
}
