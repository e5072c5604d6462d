package app.monitor;

/**
 * Told when the local (Anite) server stops; the local server manager is one, and restarts it.
 */
public interface ServerCallback {
    void stop();
}
