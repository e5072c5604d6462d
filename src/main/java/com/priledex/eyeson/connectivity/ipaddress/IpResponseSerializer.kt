/*
 * Converts IpResponse values to and from JSON strings with kotlinx serialization for the disk
 * cache. Serialization errors become null instead of propagating, so a corrupt or unencodable
 * entry behaves like a missing one.
 */
package com.priledex.eyeson.connectivity.ipaddress

import com.priledex.eyeson.connectivity.ipaddress.IpResponseParser.IpResponse
import com.v3d.android.library.core.cache.Serializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class IpResponseSerializer : Serializer<IpResponse> {
    override fun serialize(o: IpResponse): String? {
        return serializeResponse(o)
    }

    fun serializeResponse(ipResponse: IpResponse): String? {
        try {
            return Json.encodeToString<IpResponse>(IpResponse.Companion.serializer(), ipResponse)
        } catch (ex: SerializationException) {
            return null
        }
    }

    override fun deserialize(serialized: String): IpResponse? {
        try {
            // The nullable serializer makes a stored JSON null decode to null, not an error.
            return Json.decodeFromString<IpResponse?>(IpResponse.Companion.serializer().nullable, serialized)
        } catch (ex: SerializationException) {
            return null
        }
    }
}
