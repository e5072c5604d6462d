/*
 * Receives the outcome of one enqueued request, parses it with the ApiRequest and delivers success
 * or error to the ApiCallback, posting to the handler's thread when not already on it.
 */
package app.api2

import android.os.Handler
import android.os.Looper
import logging.Log2
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class RequestCallback(
    private val request: Request,
    private val api: ApiRequest,
    private val handler: Handler?,
    private val callback: ApiClient.ApiCallback
) : Callback {

    /**
     * notify of failure of the request execution
     */
    override fun onFailure(call: Call, e: IOException) {
        Log2.info("Client", "onFailure for request $request : $e")
        // The callback runs directly here when this thread already runs the handler's looper, or
        // when the handler is null and this thread has no looper.
        if (handler?.looper != Looper.myLooper()) {
            handler?.post { callback.onError(e) }
            return
        }
        callback.onError(e)
    }

    /**
     * notify of success of the request execution
     */
    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        Log2.info("Client", "onResponse for request $request : $response")
        val result = try {
            api.parseResponse(response)
        } catch (e: Exception) {
            // A parse exception closes the response and is wrapped in IOException if needed, so it
            // follows the same error path as network failures.
            response.close()
            onFailure(call, e as? IOException ?: IOException(e))
            return
        }
        if (handler?.looper != Looper.myLooper()) {
            handler?.post { callback.onSuccess(result) }
            return
        }
        callback.onSuccess(result)
    }
}
