/*
 * Chooses which MultipackGroup subtype Gson builds from a JSON object, depending only on whether
 * the object has a "status" field.
 */
package com.welvelia.android.selfcare.data.repository.multipack

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import multipack2.MultipackGroup
import java.lang.reflect.Type

internal object MultiPackGroupTypeAdapter : JsonDeserializer<MultipackGroup> {

    // A group carrying a "status" field is parsed as an actual multipack group.
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MultipackGroup {
        if (json?.asJsonObject?.has("status") == true) {
            // Each branch parses with a new plain Gson, so MultipackGroup fields nested inside the
            // subclass are not routed back through this adapter.
            return Gson().fromJson(
                json.asJsonObject,
                MultipackGroup.WithMultipackGroup::class.java
            )
        } else {
            return Gson().fromJson(
                json?.asJsonObject,
                MultipackGroup.NoMultiPackGroup::class.java
            )
        }
    }
}
