package app.monitor;

/**
 * Holds the binder that the agent's service hands to a client for one of its managers.
 */
public abstract class AbstractProxyHolder {

    protected Object binder;

    protected abstract Object getBinder();

    /** The binder, as the agent's service hands it to a client that binds under its name. */
    public final Object onBind() {
        return getBinder();
    }
}
