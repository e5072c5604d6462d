/*
 * Receives an upload's result: collector URL and duration, or error code and message.
 */
package app.monitor;

import java.net.URL;

public interface UploadCallback {
    void onUploadComplete(URL collectorUrl, long duration);

    void onError(int code, String message);
}
