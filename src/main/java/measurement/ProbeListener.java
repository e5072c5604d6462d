/*
 * Callbacks for connect, disconnect, percent progress, error and stop events.
 */
package measurement;

public interface ProbeListener {
    void onConnected();
    void onDisconnected();
    void onProgress(int percent);
    void onError();

    void onStopped2();
}
