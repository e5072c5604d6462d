/*
 * Plugs AGS request and response handling into Retrofit. Both overrides ignore the declared type
 * and annotations, so every request body goes through StringRequestConverter and every response
 * body through AgsResponseConverter.
 */
package ags

import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class AgsConverterFactory : Converter.Factory() {
    /**
     * Replace request body with text/plain values
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ) = StringRequestConverter()


    /**
     * Parse response bodies into [AuthResponseBody]
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ) = AgsResponseConverter()

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AgsConverterFactory::class.java)
        // Returns a new factory on each call.
        fun create(): AgsConverterFactory {
            return AgsConverterFactory()
        }
    }
}
