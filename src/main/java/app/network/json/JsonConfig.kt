package app.network.json

import h20.b
import h20.d
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * This instance is shared by every converter built in createConverterFactory, so changes here
 * apply to all of them.
 */
val json: b = b {
    configureJson()
}

private fun d.configureJson() {
    i(true)
    h(false)
    g(true)
    e(true)

    d("classDiscriminator")
}

fun createConverterFactory(): Converter.Factory {
    // The factory is bound to "application/json" bodies.
    return json.asConverterFactory("application/json".toMediaType())
}
