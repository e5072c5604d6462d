package app.monitor;

import java.util.HashMap;

/**
 * Lazily created singleton holding an instance cache.
 */
public class InstanceCache {

    private static InstanceCache instance;

    private final HashMap cache;

    /**
     * Private constructor
     */
    private InstanceCache() {
        cache = new HashMap();
    }

    /**
     * @return the instance
     */
    public static InstanceCache getInstance() {
        // Created on the first call. Later calls return the same instance.
        if (instance == null) {
            instance = new InstanceCache();
        }
        return instance;
    }

}
