/*
 * Wraps one Android Bundle in a fluent builder: each put method stores a value under its key and
 * returns the same builder so calls can chain, and build hands back the Bundle built up so far.
 * Putting a second value under a key replaces the first.
 */
package app.monitor;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builder for easy creation data in bundles. If you need specific object to be added just extend this class.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    /**
     * Returns the live Bundle rather than a copy, so puts made on this builder after build still
     * change the Bundle already handed out.
     */
    public Bundle build(){
        return bundle;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable parcelable) {
        bundle.putParcelable(key, parcelable);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /**
     * The raw list goes straight to putParcelableArrayList, so its elements are expected to be
     * Parcelable.
     */
    public BundleBuilder putParcelableList(String key, ArrayList list) {
        bundle.putParcelableArrayList(key, list);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }
}
