package app.monitor;

/**
 * Takes a change to the agent's configuration (a server configuration, an access policy, the
 * client's settings, or null for a reload from the file): ConfigurationManager implements it, and
 * ProtectionEngine hands it the policy of its active rule.
 */
public interface SyncCallback {
    void onResult(SyncResult change);
}
