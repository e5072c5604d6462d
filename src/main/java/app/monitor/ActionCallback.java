package app.monitor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The agent's crash reporter (CrashReportingManager.getCrashlytics): what the kernel adds to each
 * report.
 */
public class ActionCallback {

    private final FirebaseCrashlytics crashlytics;

    public ActionCallback(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    public void setUserIdentifier(String identifier) {
        crashlytics.setUserId(identifier);
    }

    public void setCustomKey(String key, String value) {
        crashlytics.setCustomKey(key, value);
    }
}
