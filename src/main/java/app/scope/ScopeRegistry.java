/*
 * A lazy per-class cache of ReflectionHelper objects: each helper is created on the first request
 * and reused afterwards. The method is synchronized, so concurrent first calls create only one
 * helper. A null class returns null and stores nothing, and entries are never removed.
 */
package app.scope;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ScopeRegistry {
    private final Map scopes = new LinkedHashMap();

    public final synchronized ReflectionHelper getOrCreate(Class cls) {
        Object reflectionHelper;
        if (cls == null) {
            reflectionHelper = null;
        } else {
            Map map = this.scopes;
            reflectionHelper = map.get(cls);
            if (reflectionHelper == null) {
                reflectionHelper = new ReflectionHelper();
                map.put(cls, reflectionHelper);
            }
        }
        return (ReflectionHelper) reflectionHelper;
    }
}
