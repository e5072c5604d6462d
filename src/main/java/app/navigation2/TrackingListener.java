/*
 * Callback for named events, taking parameters either as one string or as a Bundle.
 */
package app.navigation2;

import android.os.Bundle;

public interface TrackingListener {
    void onEvent(String name, String parameters);
    void onEventWithBundle(String name, Bundle parameters);
}
