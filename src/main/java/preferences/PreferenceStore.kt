/*
 * Binds one store name to the shared ServiceRegistry so callers read and write typed values by key
 * alone; every method forwards storeName as the first argument.
 */
package preferences

import android.content.Context
import app.config5.ServiceRegistry

/**
 * Key-value access scoped to a single named store
 */
class PreferenceStore(context: Context, private val storeName: String) {

    /**
     * Resolved once at construction from the given context and shared by all methods.
     */
    private val store = ServiceRegistry.getInstance(context)

    fun markDone() {
        // Always passes true as the flag for this store name.
        store.markDone(storeName, true)
    }

    fun getBoolean(key: String, defaultValue: Boolean)
            = store.getBoolean(storeName, key, defaultValue)

    fun getInt(key: String, defaultValue: Int)
            = store.getInt(storeName, key, defaultValue)

    fun getLong(key: String, defaultValue: Long)
            = store.getLong(storeName, key, defaultValue)

    fun getString(key: String, defaultValue: String)
            = store.getString(storeName, key, defaultValue)

    fun saveValue(value: String?) {
        // The !! throws NullPointerException when value is null, before the registry is called.
        store.saveValue(storeName, value!!)
    }

    fun setBoolean(key: String, value: Boolean) {
        store.putBoolean(storeName, key, value)
    }

    fun setInt(key: String, value: Int) {
        store.putInt(storeName, key, value)
    }

    fun setLong(key: String, value: Long) {
        store.putLong(storeName, key, value)
    }

    fun setString(key: String, value: String?) {
        // Unlike saveValue, a null value is passed through to putString unchanged.
        store.putString(storeName, key, value)
    }

}
