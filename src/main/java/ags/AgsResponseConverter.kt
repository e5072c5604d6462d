/*
 * Converts a response body into an AuthResponseBody, returning null when reading or parsing
 * throws. The body is closed in finally, whatever the outcome.
 */
package ags

import okhttp3.ResponseBody
import retrofit2.Converter

class AgsResponseConverter : Converter<ResponseBody, AuthResponseBody?> {

    override fun convert(value: ResponseBody): AuthResponseBody? = try {
        AuthResponseBody.parse(value.string())
    } catch (e: Exception) {
        null
    } finally {
        value.close()
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AgsResponseConverter::class.java)
    }
}
