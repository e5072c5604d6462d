package com.v3d.android.library.core.provider;

/**
 * What the one-off result callbacks handed to a provider have in common (see ResultListener).
 */
public interface ProviderCallback {
}
