/*
 * Stand-in for the embedded page engine's fragment (the engine can't be had here). It shows an
 * empty frame where the engine would draw, and talks to the engine cached under its id: a back
 * press is sent to the page as a "popRoute" message on the "flutter/navigation" channel.
 */
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class FlutterFragment extends Fragment {

    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";

    public FlutterFragment() {
        setArguments(new Bundle());
    }

    /** The engine this page runs on, or null when none is cached under its id. */
    public FlutterEngine getFlutterEngine() {
        Bundle arguments = getArguments();
        String engineId = arguments != null ? arguments.getString(ARG_CACHED_ENGINE_ID) : null;
        return engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void onBackPressed() {
        FlutterEngine engine = getFlutterEngine();
        if (engine == null) {
            return;
        }
        Map<String, Object> call = new HashMap<>();
        call.put("method", "popRoute");
        call.put("args", null);
        new BasicMessageChannel<Object>(engine.getDartExecutor(), "flutter/navigation", StandardMessageCodec.INSTANCE).send(call);
    }

    /** Builds a fragment of the given class bound to an engine already in the cache. */
    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;

        protected CachedEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass, String engineId) {
            this.fragmentClass = fragmentClass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle arguments = new Bundle();
                arguments.putString(ARG_CACHED_ENGINE_ID, engineId);
                arguments.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
                fragment.setArguments(arguments);
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
