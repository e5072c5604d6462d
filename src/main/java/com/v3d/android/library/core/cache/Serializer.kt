package com.v3d.android.library.core.cache

/**
 * Turns a cached value into the string DiskCache keeps and back; null when it can't.
 */
interface Serializer<T> {
    fun serialize(obj: T): String?

    fun deserialize(serialized: String): T?
}
