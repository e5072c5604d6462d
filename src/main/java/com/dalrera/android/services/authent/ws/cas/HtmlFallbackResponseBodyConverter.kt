/*
 * Decodes a Retrofit response body as JSON into the requested type. When decoding fails, it
 * searches the text for a `<meta name="blocking">` tag, so the failure surfaces as an F5Exception
 * carrying that tag's content.
 */
package com.dalrera.android.services.authent.ws.cas

import com.dalrera.android.services.account.sfr.remote.api.F5Exception
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import org.slf4j.LoggerFactory

internal class HtmlFallbackResponseBodyConverter<T : Any>(
    private val json: Json,
    private val type: Type
) : Converter<ResponseBody, T> {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(HtmlFallbackResponseBodyConverter::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(value: ResponseBody): T {
        // string() consumes the body and can be read only once, so the text is kept for both the
        // JSON attempt and the HTML search.
        val stringValue = value.string()
        try {
            return json.decodeFromString(
                json.serializersModule.serializer(type) as KSerializer<T?>,
                stringValue
            ) as T
        } catch (throwable: Exception) {
            var object2BeThown: Exception = throwable

            // An F5 blocking page carries its message in a <meta name="blocking"> tag
            val result = Regex("""<meta.*?name="blocking".*?content="(.*?)".*?>""")
                .find(stringValue)

            // The regex needs the name attribute before content, both double-quoted, on one line.
            // For example, `<meta name="blocking" content="Access denied">` yields
            // F5Exception("Access denied"). Without a match, the original exception is rethrown
            // unchanged.
            if (result != null) {
                val (message) = result.destructured
                object2BeThown = F5Exception(message, throwable)
            }

            throw object2BeThown
        }
    }
}
