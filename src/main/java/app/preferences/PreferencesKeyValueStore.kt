/*
 * Backs the repository's key-value contract with Android SharedPreferences, where each call opens
 * the private file named by its store argument, so two stores never see each other's keys. Most
 * writes are applied, landing in memory at once and on disk later; the two Commit variants, and
 * clear when asked, write to disk before returning.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import poll.repository.KeyValueStore

/**
 * A KeyValueStore over the app's shared preferences: one preferences file per store name; the
 * stores' own flags are kept in a file of their own.
 */
class PreferencesKeyValueStore(context: Context) : KeyValueStore {

    /**
     * The application context outlives any screen, so holding it keeps no activity alive; the
     * given context is used only when it has none.
     */
    private val appContext: Context = context.applicationContext ?: context

    private fun prefs(store: String): SharedPreferences = appContext.getSharedPreferences(store, Context.MODE_PRIVATE)

    override fun getString(store: String, key: String, default: String?): String? =
        prefs(store).getString(key, default)

    override fun putString(store: String, key: String, value: String?) {
        prefs(store).edit().putString(key, value).apply()
    }

    override fun getInt(store: String, key: String, default: Int): Int =
        prefs(store).getInt(key, default)

    override fun putInt(store: String, key: String, value: Int) {
        prefs(store).edit().putInt(key, value).apply()
    }

    override fun getLong(store: String, key: String, default: Long): Long =
        prefs(store).getLong(key, default)

    override fun putLong(store: String, key: String, value: Long) {
        prefs(store).edit().putLong(key, value).apply()
    }

    override fun getBoolean(store: String, key: String, default: Boolean): Boolean =
        prefs(store).getBoolean(key, default)

    override fun putBoolean(store: String, key: String, value: Boolean) {
        prefs(store).edit().putBoolean(key, value).apply()
    }

    override fun putStringCommit(store: String, key: String, value: String?) {
        // commit() returns only once the value is on disk, unlike the apply() used by the other
        // put methods.
        prefs(store).edit().putString(key, value).commit()
    }

    override fun putBooleanCommit(store: String, key: String, value: Boolean) {
        prefs(store).edit().putBoolean(key, value).commit()
    }

    override fun remove(store: String, vararg keys: String) {
        // One editor gathers every key, so all removals go in a single write; with no keys an
        // empty edit is applied.
        val editor = prefs(store).edit()
        for (key in keys) {
            editor.remove(key)
        }
        editor.apply()
    }

    override fun clear(store: String, commit: Boolean) {
        val editor = prefs(store).edit().clear()
        if (commit) editor.commit() else editor.apply()
    }

    override fun getKeys(store: String): Set<String> = prefs(store).all.keys.toSet()

    /**
     * Stores the given value, false included, under the store's name as key in FLAGS_FILE rather
     * than in the store's own file, so clear(store) leaves it in place.
     */
    override fun setFlagTrue(store: String, value: Boolean) {
        appContext.getSharedPreferences(FLAGS_FILE, Context.MODE_PRIVATE).edit().putBoolean(store, value).apply()
    }

    private companion object {
        const val FLAGS_FILE = "key_value_store_flags"
    }
}
