/*
 * Describes one API call (endpoint path, HTTP method, parameters and headers) for ApiClient to
 * build; each subclass decides how the OkHttp Response becomes a result.
 */
package app.api2

import java.io.IOException
import okhttp3.Response

abstract class ApiRequest(
    val endpoint: String,
    val method: HttpMethod,
    val parameters: Map<String, String>,
    val headers: Map<String, String>
) {

    @Throws(IOException::class)
    abstract fun parseResponse(response: Response): Any?

    override fun toString(): String {
        return "API(endpoint='$endpoint', method=$method, parameters=$parameters, headers=$headers)"
    }

    enum class HttpMethod {
        GET, POST_MULTIPART, POST_BODY, POST_FORM_DATA
    }

    class ApiException(message: String) : Throwable(message)
}
