/*
 * Lazily creates and caches one Instance per Class key. The method is synchronized, so concurrent
 * callers for the same class share one object, and a null class yields null.
 */
package app.monitor;

import java.util.HashMap;
import java.util.Map;

public class InstanceRegistry {
    private final Map instances = new HashMap();

    public synchronized Instance getInstance(Class clazz) {
        if (clazz == null) {
            return null;
        }
        Instance existing = (Instance) this.instances.get(clazz);
        if (existing == null) {
            Instance tracker = new Instance();
            this.instances.put(clazz, tracker);
            return tracker;
        }
        return existing;
    }
}
