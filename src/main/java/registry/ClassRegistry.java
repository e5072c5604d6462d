package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's custom view classes, registered by name as each one loads (from its static
 * initializer), so a class can be found again by the name a layout gives it.
 */
public final class ClassRegistry {

    private static final Map<String, Class<?>> CLASSES = new ConcurrentHashMap<>();

    private ClassRegistry() {
    }

    public static void register(Class<?> type) {
        CLASSES.put(type.getName(), type);
    }
}
