/*
 * Stand-in for the embedded page engine's cache (the engine can't be had here): engines kept
 * under an id, for the pages that reuse them.
 */
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {

    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    public synchronized FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public synchronized FlutterEngine remove(String engineId) {
        return engines.remove(engineId);
    }

    public synchronized boolean contains(String engineId) {
        return engines.containsKey(engineId);
    }
}
