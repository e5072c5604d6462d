package com.v3d.android.library.core.provider

import android.content.Context

/**
 * A provider that runs on a configuration: [setConfig] hands the old and the new configuration to
 * [onUpdate], and the provider keeps the new one.
 */
abstract class BaseProvider<T : ProviderListener, C : ProviderConfiguration>(
    context: Context,
    config: C?
) : PermissionMonitor<T>(context) {

    /**
     * The current configuration, null while none was given.
     */
    var configuration: C? = config
        private set

    fun setConfig(newConfig: C?) {
        onUpdate(configuration, newConfig)
    }

    open fun onUpdate(oldConfig: C?, newConfig: C?) {
        configuration = newConfig
    }
}
