/*
 * Exposes a single getter that returns a kotlinx coroutines Flow, with no other members.
 */
package app.activation5;

public interface ScopeProvider {
    kotlinx.coroutines.flow.Flow getScope();
}
