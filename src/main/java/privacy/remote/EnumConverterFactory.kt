package privacy.remote

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The retrofit converter factory to use enums as url parameters
 */
internal class EnumConverterFactory : Converter.Factory() {

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(EnumConverterFactory::class.java)

        // Uses the value of the constant's annotation when present, else the constant itself
        private fun wireName(enum: Enum<*>): String {
            return try {
                enum::class.java.getField(enum.name).getAnnotation(com.google.gson.annotations.SerializedName::class.java)?.value ?: enum.toString()
            } catch (e: Exception) {
                enum.toString()
            }
        }
    }

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Returning null lets Retrofit try the next factory, so non-enum parameters keep their
        // default string conversion.
        if (type !is Class<*> || !type.isEnum) {
            return null
        }

        return Converter<Enum<*>, String> {
            wireName(it)
        }
    }
}
