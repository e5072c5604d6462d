/*
 * Contract pairing an enabled check with a comparison against another Matchable.
 */
package app.monitor;

public interface Matchable {
    boolean isEnabled();
    boolean matches(Matchable matchable);
}
