package poll.repository

/**
 * Values kept by name in named stores: every call names its store first, so two stores never
 * share a key.
 */
interface KeyValueStore {

    fun getString(store: String, key: String, default: String?): String?

    fun putString(store: String, key: String, value: String?)

    fun getInt(store: String, key: String, default: Int): Int

    fun putInt(store: String, key: String, value: Int)

    fun getLong(store: String, key: String, default: Long): Long

    fun putLong(store: String, key: String, value: Long)

    fun getBoolean(store: String, key: String, default: Boolean): Boolean

    fun putBoolean(store: String, key: String, value: Boolean)

    /** Writes at once (blocking) instead of in the background. */
    fun putStringCommit(store: String, key: String, value: String?)

    /** Writes at once (blocking) instead of in the background. */
    fun putBooleanCommit(store: String, key: String, value: Boolean)

    /** Removes the keys; keys the store does not hold are skipped. */
    fun remove(store: String, vararg keys: String)

    /** Empties the store; commit writes at once instead of in the background. */
    fun clear(store: String, commit: Boolean)

    fun getKeys(store: String): Set<String>

    /** Sets the store's own flag, kept apart from its keys. */
    fun setFlagTrue(store: String, value: Boolean)

    /** Sets the store's own flag to the opposite of [value]. */
    fun setFlagFalse(store: String, value: Boolean) = setFlagTrue(store, !value)
}
