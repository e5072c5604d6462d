/*
 * Immutable holder that keeps a server configuration, an access policy and a sync result together
 * exactly as passed to the constructor, so they can be handed on as one value.
 */
package app.monitor;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

public class TestConfigBundle {

    private final ServerConfiguration config;

    private final AccessPolicy profile;

    private final SyncResult testSettings;

    /**
     * No null checks are made, so a getter returns null when the caller passed null for that
     * value.
     */
    public TestConfigBundle(ServerConfiguration eQServerConfiguration, AccessPolicy databaseLogEntry, SyncResult syncResult) {
        this.config = eQServerConfiguration;
        this.profile = databaseLogEntry;
        this.testSettings = syncResult;
    }

    public SyncResult getTestSettings() {
        return this.testSettings;
    }

    public AccessPolicy getProfile() {
        return this.profile;
    }

    public ServerConfiguration getConfig() {
        return this.config;
    }
}
