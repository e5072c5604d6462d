/*
 * Drops every event: logEvent only writes a fixed skip notice through the shared Reporter and
 * ignores both arguments.
 */
package app.analytics2;

import android.os.Bundle;

import app.process.Reporter;

public class NoOpFirebaseEventLogger implements AnalyticsEventLogger {

    @Override
    public void logEvent(String eventName, Bundle eventLabel) {
        Reporter.getInstance().log("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }

}
