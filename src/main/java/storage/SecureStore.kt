package storage

import android.content.Context
import app.config5.ServiceRegistry

/**
 * Secrets of the services SDK (database passwords) kept by store name and key in the SDK's
 * key-value store, and the removal of a database file that could not be opened.
 */
object SecureStore {

    /** The secret stored under key, or null when none is stored. */
    @JvmStatic
    fun getChars(context: Context, store: String, key: String): CharArray? =
        ServiceRegistry.getInstance(context).getString(store, key, null)?.toCharArray()

    /** Deletes the named database with its journal files; false when there was none. */
    @JvmStatic
    fun deleteDatabaseFile(context: Context, name: String): Boolean =
        context.deleteDatabase(name)
}
