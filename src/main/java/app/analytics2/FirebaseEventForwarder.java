/*
 * Passes each logged event, unchanged, to the injected analytics object's a method, with the fixed
 * string "clx" as the first argument.
 */
package app.analytics2;

import android.os.Bundle;

public class FirebaseEventForwarder implements AnalyticsEventLogger {

    private final gd.a_2 analytics;

    public FirebaseEventForwarder(gd.a_2 analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String eventName, Bundle eventLabel) {
        analytics.a("clx", eventName, eventLabel);
    }

}
