/*
 * Gson adapter that reads any JSON value back as its compact JSON text and writes a string value
 * as a JSON string literal.
 */
package com.welvelia.android.selfcare.util

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class RawJsonAdapter : TypeAdapter<Any>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: Any?) {
        // The cast means only a String or null can be written; any other value fails with
        // ClassCastException.
        writeString(out, value as String?)
    }

    override fun read(`in`: JsonReader?): String {
        return JsonParser.parseReader(`in`).toString()
    }

    @Throws(IOException::class)
    fun writeString(
        out: JsonWriter?,
        value: String?
    ) {
        out?.value(value)
    }
}
