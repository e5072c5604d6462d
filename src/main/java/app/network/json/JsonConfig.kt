/*
 * Builds one shared, lenient JSON instance and a Retrofit converter factory that reads and writes
 * application/json through it.
 */
package app.network.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

val json: Json = Json {
    configureJson()
}

private fun JsonBuilder.configureJson() {
    ignoreUnknownKeys = true
    // Null properties are left out when encoding, and missing nullable fields decode as null.
    explicitNulls = false
    isLenient = true
    coerceInputValues = true

    classDiscriminator = "classDiscriminator"
}

fun createConverterFactory(): Converter.Factory {
    return json.asConverterFactory("application/json".toMediaType())
}
