package com.v3d.android.library.core.cache

import androidx.annotation.Keep
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable
import logging.Log2

/**
 * Generic Cache implementation.
 *
 * <p>This class allows to store objects in a cache for fast access later on and optimize performance.</p>
 *
 * <p>This is a keyed object cache. This means that stored objects must provide a string key that uniquely identify them.<p/>
 */
@Keep
open class Cache<K : Cache.CacheKey, V>(timeout: Long) {

    companion object {
        private const val TAG = "Cache"
    }

    /**
     * Map that stores [ValueHolder] object per key
     */
    protected val cache: MutableMap<String, ValueHolder<V>> = mutableMapOf()

    /** timeout in millis */
    var timeout: Long = timeout

    /**
     * Converts to milliseconds, so 5 with TimeUnit.MINUTES gives a timeout of 300000.
     */
    constructor(timeout: Long, unit: TimeUnit) : this(unit.toMillis(timeout))

    /**
     * Add a new element to a cache. If an item with same key is already in the cache, the former value is replaced.
     * @param key Key to use for the new element to add
     * @param value V to be added
     */
    open fun add(key: K, value: V) {
        // The timestamp is taken now, so replacing a value under an existing key restarts its age.
        cache[key.key] = ValueHolder(value)
    }

    /** Clear cache. */
    open fun clear() {
        cache.clear()
    }

    /**
     * Retrieve the value from an optional key in the cache  Null if no such element exists
     * @param key To use to get the value
     * @return V or null if it does not exist. If the item is expired(according to Cache's time) null is also returned
     */
    open operator fun get(key: K): V? = cache[key.key]?.let {
        // Expiry is checked only on read, so an entry that is never read again stays in the map.
        if (!isExpired(it)) {
            it.value
        } else {
            // Removal goes through the overridable remove, so subclasses also drop their copies of
            // expired entries.
            remove(key)
            null
        }
    }

    /**
     * Checks if the element is still valid according to the cache's timeout time
     * @param valueHolder ValueHolder with a value and timestamp of when it was added
     * @return `true` if the item is expired; `false` otherwise
     */
    protected fun isExpired(valueHolder: ValueHolder<V>) =
        (System.currentTimeMillis() - valueHolder.timestamp > timeout).also {
            Log2.verbose(TAG, "isExpired($valueHolder) = $it")
        }

    /**
     * Removes any associated value for the given key
     *
     * @param key Key to be deleted from the Cache
     */
    open fun remove(key: K) {
        Log2.verbose(TAG, "remove($key)")
        cache.remove(key.key)
    }


    /**
     * This class represents the type of the keys used in the Cache.
     */
    @Keep
    interface CacheKey {
        /**
         * Get the string representation of this key (used as map keys inside the Cache)
         */
        val key: String
    }

    @Keep
    @Serializable
    data class ValueHolder<V>(val value: V, val timestamp: Long = System.currentTimeMillis())
}
