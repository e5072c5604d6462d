/*
 * Builds OkHttp requests from ApiRequest descriptions and runs them asynchronously, reporting
 * through an ApiCallback. send calls buildRequest, which gets the URL from buildHttpUrl. For POST
 * methods, buildHttpUrl also attaches the body to the shared Request.Builder as a side effect,
 * before buildRequest adds headers and builds. The enqueued call's outcome goes to a
 * RequestCallback, which parses the response and forwards it to the callback on the given handler.
 */
package app.api2

import android.os.Handler
import android.os.Looper
import logging.Log2
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

open class ApiClient(
    protected val scheme: String,
    protected val host: String,
    private val httpClient: OkHttpClient
) {

    open fun send(
        api: ApiRequest,
        handler: Handler? = Handler(Looper.getMainLooper()),
        callback: ApiCallback
    ) {
        Log2.debug("Client", "executeAPI($api, $callback)")
        try {
            val request = buildRequest(api)
            Log2.info("Client", "Will execute request $request")
            val call = httpClient.newCall(request)
            call.enqueue(
                RequestCallback(
                    request, api, handler, callback
                )
            )
        } catch (t: Throwable) {
            // Build failures, such as ApiException or a malformed URL from toHttpUrl, are reported
            // synchronously on the caller's thread rather than through the handler, and nothing is
            // enqueued.
            callback.onError(t)
        }
    }

    open fun buildUrl(api: ApiRequest): String {
        return "$scheme://$host${api.endpoint}"
    }

    @Throws(ApiRequest.ApiException::class)
    open fun buildRequest(api: ApiRequest): Request {
        val requestBuilder = Request.Builder()
        val httpUrl = buildHttpUrl(api, requestBuilder)
        requestBuilder.url(httpUrl)
        for ((key, value) in api.headers.entries) {
            requestBuilder.addHeader(key, value)
        }
        return requestBuilder.build()
    }

    @Throws(ApiRequest.ApiException::class)
    open fun buildHttpUrl(api: ApiRequest, requestBuilder: Request.Builder): HttpUrl {
        val httpUrlBuilder = buildUrl(api).toHttpUrl().newBuilder()
        when (api.method) {
            // GET sends parameters only as query parameters, and since post is never called the
            // builder keeps its default GET method.
            ApiRequest.HttpMethod.GET -> for ((key, value) in api.parameters.entries) {
                httpUrlBuilder.addQueryParameter(key, value)
            }
            ApiRequest.HttpMethod.POST_MULTIPART -> {
                val multipartBodyBuilder = MultipartBody.Builder()
                for ((key, value) in api.parameters.entries) {
                    multipartBodyBuilder.addFormDataPart(key, value)
                }
                val requestBody = multipartBodyBuilder.build()
                requestBuilder.post(requestBody)
            }
            ApiRequest.HttpMethod.POST_FORM_DATA -> {
                val formBodyBuilder = FormBody.Builder()
                for ((key, value) in api.parameters.entries) {
                    Log2.info("Client", "Add parameter '$value' to '$key'")
                    formBodyBuilder.add(key, value)
                }
                requestBuilder.post(formBodyBuilder.build())
            }
            ApiRequest.HttpMethod.POST_BODY -> {
                // POST_BODY reads only the "media_type" and "body" entries and ignores other
                // parameters; a missing entry or an unparseable media type throws ApiException.
                val mediaType = api.parameters["media_type"] ?: throw ApiRequest.ApiException("Bad media type")
                val contentType = mediaType.toMediaTypeOrNull() ?: throw ApiRequest.ApiException("Bad media type")
                val body = api.parameters["body"] ?: throw ApiRequest.ApiException("Bad request body")
                val requestBody = body.toRequestBody(contentType)
                requestBuilder.post(requestBody)
            }
        }
        return httpUrlBuilder.build()
    }

    override fun toString(): String {
        return "Client(scheme='$scheme', host='$host')"
    }

    abstract class ApiCallback {
        abstract fun onSuccess(result: Any?)
        /**
         * Unless overridden, an error reaches the subclass as onSuccess(null), so success handlers
         * must accept null.
         */
        open fun onError(exception: Throwable) {
            onSuccess(null)
        }
    }

    companion object
}
