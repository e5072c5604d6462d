/*
 * Implements `SharedPreferences` by forwarding every call to one named preferences store. The
 * store is opened once from the given context, name and mode.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The class is `open` so subclasses can override single methods while the rest keep forwarding.
 */
open class SharedPreferencesWrapper(
    context: Context,
    prefsName: String,
    mode: Int
) : SharedPreferences {

    private val delegate: SharedPreferences = context.getSharedPreferences(prefsName, mode)

    override fun contains(key: String): Boolean = delegate.contains(key)

    /**
     * The editor comes from the delegate, so its commits and applies write straight to the same
     * store.
     */
    override fun edit(): SharedPreferences.Editor = delegate.edit()

    override fun getAll(): MutableMap<String, *> = delegate.all

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        delegate.getBoolean(key, defValue)

    override fun getFloat(key: String, defValue: Float): Float =
        delegate.getFloat(key, defValue)

    override fun getInt(key: String, defValue: Int): Int =
        delegate.getInt(key, defValue)

    override fun getLong(key: String, defValue: Long): Long =
        delegate.getLong(key, defValue)

    override fun getString(key: String, defValue: String?): String? =
        delegate.getString(key, defValue)

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? =
        delegate.getStringSet(key, defValues)

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        // Listeners are registered on the delegate itself, so callbacks report the delegate rather
        // than this wrapper as the changed preferences.
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
