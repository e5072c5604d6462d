package app.monitor;

/**
 * The {@link DataCallback} is a callback notified with a {@link HttpClientHandler}.
 */
public interface DataCallback {

    /**
     * Called with the client
     *
     * @param client the client that was used
     */
    void onData(HttpClientHandler client);
}
