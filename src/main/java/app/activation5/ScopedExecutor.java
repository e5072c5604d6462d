/*
 * Combines action execution and Flow provision into one interface without adding members.
 */
package app.activation5;

public interface ScopedExecutor extends ActionExecutor, ScopeProvider {}
