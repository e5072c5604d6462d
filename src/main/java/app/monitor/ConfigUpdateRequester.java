package app.monitor;

/**
 * The kernel as the agent information manager holds it: a configuration update asked through it
 * runs on the kernel's thread, onMessage forcing the sync, onReport keeping the current one when
 * the portal has no newer.
 */
public interface ConfigUpdateRequester {
    void onMessage(ServerConfigListener callback);

    void onReport(ServerConfigListener callback);
}
