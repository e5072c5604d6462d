/*
 * Stand-in for the embedded page engine's plugin registry (the engine can't be had here): the
 * plugins attached to one engine.
 */
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    /** Attaches the plugin to the engine: it registers its channels on the engine's messenger. */
    void add(FlutterPlugin plugin);
}
