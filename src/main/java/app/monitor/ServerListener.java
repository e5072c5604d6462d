package app.monitor;

/**
 * Told which test server was selected (its scheme and host, and the time its probe began, -1 when
 * there was a single server and no probe), or why none could be.
 */
public interface ServerListener {

    void onServerSelected(String url, long time);

    void onSelectionFailed(int errorCode, String errorMessage);
}
