/*
 * Wraps another Retrofit converter factory. Request bodies are still built by the wrapped factory.
 * Every response body, whatever its type, goes to an HtmlFallbackResponseBodyConverter that uses
 * the shared `json` instance, so a body that fails to decode can be checked for an HTML blocking
 * page.
 */
package com.dalrera.android.services.authent.ws.cas

import androidx.annotation.RestrictTo
import app.network.json.json
import org.slf4j.LoggerFactory
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * This class is a delegate [Converter.Factory] that "may" fallback on an html page for failed
 *  extracting the error on the F5
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class HtmlFallbackConverterFactory(private val converterFactory: Converter.Factory) : Converter.Factory() {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(HtmlFallbackConverterFactory::class.java)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return converterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    /**
     * A converter is returned for every type, so for responses the wrapped factory is never asked,
     * and no factory registered after this one is reached.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return HtmlFallbackResponseBodyConverter<Any>(json, type)
    }
}
