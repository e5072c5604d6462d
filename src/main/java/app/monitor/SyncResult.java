package app.monitor;

/**
 * A change handed to ConfigurationManager.onResult: a new server configuration, an access policy
 * or the client's settings.
 */
public interface SyncResult {
}
