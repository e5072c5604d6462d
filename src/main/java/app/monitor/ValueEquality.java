/*
 * Declares a two-argument comparison whose implementations decide when two values match.
 */
package app.monitor;

public interface ValueEquality {
    boolean matches(Object val1, Object val2);
}
