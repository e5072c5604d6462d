/*
 * Sends any request object as text/plain UTF-8 using its toString, which for AgsRequestBody is the
 * serialized XML. If conversion throws, null is returned instead of a body.
 */
package ags

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

class StringRequestConverter : Converter<Any, RequestBody?> {

    override fun convert(value: Any?): RequestBody? = try {
        value.toString().toRequestBody("text/plain; charset=UTF-8".toMediaTypeOrNull())
    } catch (e: Exception) {
        null
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(StringRequestConverter::class.java)
    }
}
