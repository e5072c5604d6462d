package app.monitor;

/**
 * The columns of ApplicationUsage (com.v3d.equalcoreSDKApplicationUsage.db) that a usage event is
 * read back from, as UsageEventConverter.fromCursor reads them.
 */
public interface EventFields {
    String[] EVENT_FIELDS = {"DATE", "EVENT_ID", "UID", "PACKAGE_NAME", "APP_NAME", "APP_VERSION",
            "NETWORK_GENERATION", "ROAMING", "SUBSCRIBER_ID"};
}
