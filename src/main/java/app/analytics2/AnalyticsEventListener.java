/*
 * Callback contract receiving an analytics event name and its parameter Bundle.
 */
package app.analytics2;

import android.os.Bundle;

public interface AnalyticsEventListener {

    void onEvent(String eventName, Bundle eventLabel);

}
