package app.monitor;

/**
 * Base Session.
 */
public abstract class BaseSession {
}
