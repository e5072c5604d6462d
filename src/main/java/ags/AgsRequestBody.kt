/*
 * Builds the XML-RPC methodCall text sent to the AGS service. The constructor keeps only the
 * login, password and cas_duration entries of the parameter map. toString then serializes the
 * method name and one struct holding service_id plus whichever of those values are non-null. The
 * nested enums supply the wire names for methods, struct members and value type tags.
 */
package ags

import android.util.Xml
import java.io.StringWriter
import org.xmlpull.v1.XmlSerializer

class AgsRequestBody(
    private val agsMethod: MethodName,
    private val serviceId: String,
    parameters: Map<ParamName, Any?>
) {
    private var login: String? = null
    private var password: String? = null
    private var casDuration: Int? = null

    /**
     * Keys other than these three, SERVICE_ID included, are ignored because the service id comes
     * from its own constructor argument. A value of the wrong runtime type, such as an Int under
     * LOGIN, throws ClassCastException here.
     */
    init {
        parameters.forEach {
            when (it.key) {
                ParamName.LOGIN -> login = it.value as String?
                ParamName.PASSWORD -> password = it.value as String?
                ParamName.CAS_DURATION -> casDuration = it.value as Int?
                else -> Unit
            }
        }
    }

    /**
     * Serializes anew on every call, so the result is the request's wire text rather than a debug
     * string.
     */
    override fun toString(): String {
        return toXml(this)
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AgsRequestBody::class.java)

        /**
         * Tags must be closed in the reverse order they were opened. endDocument finishes and
         * flushes the serializer, so the StringWriter holds the complete document only after it
         * runs.
         */
        fun toXml(agsRequestBody: AgsRequestBody): String {
            val serializer = Xml.newSerializer()
            val writer = StringWriter()
            serializer.setOutput(writer)

            serializer.apply {
                startDocument("UTF-8", true)
                startTag("", "methodCall")
                writeMethodName(this, agsRequestBody.agsMethod)
                startTag("", "params")
                startTag("", "param")
                startTag("", "value")
                startTag("", "struct")
                writeParam(this, ParamName.SERVICE_ID.parameterName, agsRequestBody.serviceId, ParamType.STRING)
                // Each optional member is written only when non-null. For example, a map of LOGIN
                // to null and PASSWORD to null yields a struct holding just service_id.
                agsRequestBody.login?.run {
                    writeParam(this@apply, ParamName.LOGIN.parameterName, this, ParamType.STRING)
                }
                agsRequestBody.password?.run {
                    writeParam(this@apply, ParamName.PASSWORD.parameterName, this, ParamType.STRING)
                }
                agsRequestBody.casDuration?.run {
                    writeParam(this@apply, ParamName.CAS_DURATION.parameterName, this, ParamType.INT)
                }
                endTag("", "struct")
                endTag("", "value")
                endTag("", "param")
                endTag("", "params")
                endTag("", "methodCall")
                endDocument()
            }
            return writer.toString()
        }

        private fun writeMethodName(serializer: XmlSerializer, method: MethodName) {
            serializer.apply {
                startTag("", "methodName")
                text(method.methodName)
                endTag("", "methodName")
            }
        }

        /**
         * Writes one struct member. For example, cas_duration with 86400 and INT gives member,
         * name cas_duration, then value wrapping int 86400.
         */
        private fun writeParam(serializer: XmlSerializer, name: String, value: Any, type: ParamType) {
            serializer.apply {
                startTag("", "member")
                startTag("", "name")
                text(name)
                endTag("", "name")
                startTag("", "value")
                // The type tag wraps the text form of value, so the receiver sees the declared
                // type even though everything is written via toString.
                startTag("", type.typeName)
                text(value.toString())
                endTag("", type.typeName)
                endTag("", "value")
                endTag("", "member")
            }
        }

        enum class MethodName(val methodName: String) {
            INITIALIZATION("initialization"),
            AGS_TO_CAS("ags_to_cas")
        }

        enum class ParamName(val parameterName: String) {
            SERVICE_ID("service_id"),
            LOGIN("login"),
            PASSWORD("password"),
            CAS_DURATION("cas_duration"),
        }

        enum class ParamType(var typeName: String) {
            STRING("string"),
            INT("int"),
        }
    }
}
