/*
 * Subclasses the Flutter cached-engine fragment builder, passing both constructor arguments
 * straight to it.
 */
package app.host;

import io.flutter.embedding.android.FlutterFragment;

class CachedEngineBuilder extends FlutterFragment.CachedEngineFragmentBuilder {
    public CachedEngineBuilder(Class cls, String str) {
        super(cls, str);
    }
}
