package com.v3d.android.library.core.provider

/**
 * What every provider's configuration holds: whether the provider is enabled. Subclasses add
 * their own settings and compare them on top of this one.
 */
open class ProviderConfiguration(val isEnabled: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return isEnabled == (other as ProviderConfiguration).isEnabled
    }

    override fun hashCode(): Int = isEnabled.hashCode()
}
