package app.media;

import android.net.Uri;

/**
 * Implement this interface to receive a Uri.
 */
public interface UriCallback {
    /**
     * Method called when the URI is provided.
     * @param uri the provided URI
     */
    public void onUri(Uri uri);
}
