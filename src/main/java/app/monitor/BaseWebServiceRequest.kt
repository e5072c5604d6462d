package app.monitor

import app.api2.ApiRequest
import app.util3.HashUtils
import com.google.protobuf.MessageLite
import fr.v3d.model.proto.WebServiceError
import fr.v3d.model.proto.WebServiceResponse
import java.util.Base64
import okhttp3.Response

/**
 * A protobuf web service of the portal, posted through ApiClient as a form whose parameters the
 * request fills (the message Base64-encoded); the portal answers a WebServiceResponse, whose error
 * parseError reads (null: no error); a refused call's error is its HTTP status.
 */
abstract class BaseWebServiceRequest(endpoint: String) :
    ApiRequest(endpoint, HttpMethod.POST_FORM_DATA, LinkedHashMap<String, String>(), LinkedHashMap<String, String>()) {

    @Suppress("UNCHECKED_CAST")
    fun parameters(): MutableMap<String, String> = parameters as MutableMap<String, String>

    fun encode(message: MessageLite): String = Base64.getEncoder().encodeToString(message.toByteArray())

    /** The signature of a request: the SHA-1 of the DQA id, the timestamp and the shared salt. */
    fun hash(dqaId: String, timestamp: Int): ByteArray = HashUtils.sha1(dqaId + timestamp + "HASH_SALT_PLACEHOLDER")

    override fun parseResponse(response: Response): Any? = parseError(
        if (response.isSuccessful) response.body?.bytes()?.let { WebServiceResponse.getDefaultInstance().parserForType.parseFrom(it) }
        // A call the portal refuses (an HTTP error) has its status and reason as the error.
        else WebServiceResponse.newBuilder().setError(WebServiceError.newBuilder().setCode(response.code).setMessage(response.message).build()).build())

    abstract fun parseError(response: WebServiceResponse?): Any?
}
