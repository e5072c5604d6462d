/*
 * Layers SharedPreferences persistence under the in-memory Cache: writes go to both the map and a
 * preference string keyed by the key's string, and reads fall back to preferences when memory has
 * no live entry. Each stored string is a JSON map holding the timestamp and the value encoded by
 * the supplied serializer.
 */
package com.v3d.android.library.core.cache

import android.content.Context
import androidx.annotation.Keep
import app.prefs.SharedPreferencesWrapper
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implementation of Cache that stores the data persistently on disk.
 */
@Keep
class DiskCache<K : Cache.CacheKey, V>(
    context: Context,
    timeoutInMillis: Long,
    private val serializer: Serializer<V?>
) : Cache<K, V>(timeoutInMillis) {

    private val preferences = SharedPreferencesWrapper(context, "DiskCache", 0)
    private val valueHolderSerializer = ValueHolderCodec()

    constructor(
        context: Context,
        timeoutInMillis: Long,
        unit: TimeUnit,
        serializer: Serializer<V?>
    ) : this(context, unit.toMillis(timeoutInMillis), serializer)

    override fun add(key: K, value: V) {
        super.add(key, value)
        val holder = ValueHolder(value)
        val serialized = valueHolderSerializer.serialize(holder)
        preferences.edit().putString(key.key, serialized).apply()
    }

    /**
     * Adds the value; when [memoryOnly] is true it is kept in memory only and not written to preferences.
     */
    fun add(key: K, value: V, memoryOnly: Boolean = false) {
        if (memoryOnly) {
            super.add(key, value)
            return
        }
        // With two arguments this resolves to the overriding add, so the value is also written to
        // preferences.
        add(key, value)
    }

    override fun clear() {
        super.clear()
        preferences.edit().clear().apply()
    }

    override fun get(key: K): V? {
        // A memory entry that has expired is removed by the base get, from both the map and
        // preferences, so the lookup below then finds nothing.
        var value = super.get(key)
        if (value == null) {
            preferences.getString(key.key, null)?.let { serialized ->
                val holder = valueHolderSerializer.deserialize(serialized)
                // A stored string that cannot be decoded is treated like an expired entry and
                // deleted.
                if (holder != null && !isExpired(holder)) {
                    value = holder.value
                    // The reloaded holder keeps its stored timestamp, so expiry still counts from
                    // the original write, not from this reload.
                    cache[key.key] = holder
                } else {
                    remove(key)
                }
            }
        }
        return value
    }

    override fun remove(key: K) {
        super.remove(key)
        preferences.edit().remove(key.key).apply()
    }

    private inner class ValueHolderCodec : Serializer<ValueHolder<V>> {
        override fun serialize(obj: ValueHolder<V>): String? = try {
            val map = hashMapOf(
                "timestamp" to obj.timestamp.toString(),
                "value" to serializer.serialize(obj.value)
            )
            Json.encodeToString(map)
        } catch (e: SerializationException) {
            null
        }

        override fun deserialize(serialized: String): ValueHolder<V>? = try {
            val map = Json.decodeFromString<HashMap<String, String>>(serialized)
            val timestamp = map["timestamp"]
            val value = map["value"]
            // Both fields must be present; a string missing either one decodes to null.
            if (timestamp != null && value != null) {
                serializer.deserialize(value)?.let {
                    ValueHolder(it, timestamp.toLong())
                }
            } else {
                null
            }
        } catch (e: NumberFormatException) {
            null
        } catch (e: SerializationException) {
            null
        }
    }
}
