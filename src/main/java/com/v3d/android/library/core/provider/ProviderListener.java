package com.v3d.android.library.core.provider;

/**
 * What the providers' listeners have in common: the type of the callbacks a provider keeps.
 */
public interface ProviderListener {
}
