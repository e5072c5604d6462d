/*
 * Reads a JSON response and parses it with a fresh Gson into the requested type, then stores the
 * JSON text on the result through UpdatableData.setRawData. If the body has a "reponse" object,
 * only that inner object is parsed.
 */
package com.welvelia.android.selfcare.util

import app.account.UpdatableData
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import org.slf4j.LoggerFactory

class JsonResponseDeserializer<T> : JsonDeserializer<T> {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(JsonResponseDeserializer::class.java)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): T? {
        // This runs outside the try, so a non-object element makes Gson throw
        // IllegalStateException instead of returning null.
        val jsonObject = json.asJsonObject
        val rawData = if(jsonObject.has("reponse")){
            jsonObject.getAsJsonObject("reponse")!!
        }
        else{
            jsonObject!!
        }

        try{
            // A new Gson is used, so adapters registered on the calling Gson do not apply to this
            // parse.
            val parsed = Gson().fromJson<T>(rawData, typeOfT)
            // Only UpdatableData objects are expected, anything else ends in null
            (parsed as UpdatableData).setRawData(rawData.toString())

            return parsed
        }catch(e : Exception){
            return null
        }
    }
}
