/*
 * Stand-in for the embedded page engine's render modes (the engine can't be had here).
 */
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
