/*
 * Extends KernelManager with consent controls: boolean getters report consent and readiness
 * states, each setter takes an allow flag and returns a boolean, and the query methods compare a
 * QueryArgs consent or decide whether a session mode and test type may be used, in one variant
 * given a location permission flag.
 */
package app.monitor;

import measurement.SessionMode;
import measurement.TestType;
import query.QueryArgs;

public interface PrivacyOptions extends KernelManager {
    boolean isAdvertisingAllowed();

    boolean setAnalytics(boolean allow);

    boolean setDiagnostics(boolean allow);

    boolean setMarketing(boolean allow);

    boolean setUsageTracking(boolean allow);

    boolean setPersonalization(boolean allow);

    boolean setNotifications(boolean allow);

    boolean setCrashReporting(boolean allow);

    boolean isOptedOut();

    boolean isDataSharingAllowed();

    boolean isLocationAllowed();

    boolean isReady();

    QueryArgs getConsentState();

    boolean isConsentRequired();

    boolean isEnabledFlag();

    boolean matchesConsent(QueryArgs consent);

    boolean canUseSource(SessionMode sessionMode, TestType testType);

    boolean canUseSourceWith(SessionMode sessionMode, TestType testType, boolean locationAllowed);
}
