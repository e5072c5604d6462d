/*
 * Callback pair reporting a successful socket setup for a URL with a speed value, or a failure
 * with a SocketSetup.SocketError.
 */
package app.monitor;

import java.net.URL;

public interface SocketSetupListener {

    void onSetupSuccess(URL url, long speed);
    void onSetupFailure(URL url, SocketSetup.SocketError socketError);
}
