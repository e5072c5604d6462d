/*
 * Base type for a predicate that accepts or rejects a string.
 */
package app.monitor;

public abstract class StringFilter {
    public abstract boolean accept(String value);
}
