/*
 * Parses a multipack response into MultipackDataModel. It first unwraps an optional "reponse"
 * envelope, then hands off to a Gson that sends MultipackGroup values through
 * MultiPackGroupTypeAdapter. The JSON text that was parsed is also stored on the result as
 * rawData.
 */
package com.welvelia.android.selfcare.data.repository.multipack

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import multipack2.MultipackDataModel
import multipack2.MultipackGroup
import org.slf4j.LoggerFactory
import java.lang.reflect.Type

class MultiPackResponseDeserializer :
    JsonDeserializer<MultipackDataModel?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MultipackDataModel? {
        // The payload may be wrapped in a "reponse" object.
        var jsonObject: JsonObject = json.asJsonObject
        if (jsonObject.has("reponse")) {
            jsonObject = jsonObject.getAsJsonObject("reponse")
        }
        return try {
            // A new Gson is built on each call, apart from the caller's context, so this
            // deserializer is not re-entered for typeOfT.
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    MultipackGroup::class.java,
                    MultiPackGroupTypeAdapter
                )
                .create()
            // When typeOfT names a type other than MultipackDataModel, this cast throws and the
            // catch below handles it.
            val multipack = gson.fromJson<Any>(jsonObject, typeOfT) as MultipackDataModel
            // When "reponse" was present, rawData holds the inner object's text, not the envelope.
            multipack.rawData = jsonObject.toString()
            multipack
        } catch (e: Exception) {
            // Any parse or cast failure is logged and gives null instead of propagating.
            LOG.error("Failed to deserialize multipack response", e)
            null
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(MultiPackResponseDeserializer::class.java)
    }
}
