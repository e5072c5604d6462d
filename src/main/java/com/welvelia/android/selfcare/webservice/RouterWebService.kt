package com.welvelia.android.selfcare.webservice

import android.content.Context
import auth.HttpProvider
import com.google.gson.JsonObject
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * The home box's own method API, called by method name ("system.getInfo",
 * "map.getOwnSignalQuality"): each call is a JSON-RPC request (method, id) and the box's JSON
 * answer comes back as is. Calls run one at a time; an IOException becomes WebServiceException(3).
 * The key is the name of the smart wifi endpoint's resource with "router" under it.
 */
class RouterWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(httpProvider, context) {

    private val ids = AtomicInteger()

    private val api: RouterApi by lazy {
        createService(
            getUrl(ROUTER_KEY, SelfcareWebServicesConfiguration.webServiceJalsaRel),
            getClient(AuthType.NO_AUTH, ClientMode.BASIC),
            RouterApi::class.java
        )
    }

    @Throws(WebServiceException::class)
    fun callMethod(method: String): ResponseBody {
        val request = JsonObject()
        request.addProperty("jsonrpc", "2.0")
        request.addProperty("method", method)
        request.addProperty("id", ids.incrementAndGet())
        synchronized(this) {
            try {
                val response = api.call(request).execute()
                ResponseBodyParser.validateResponse(response, "application/json")
                return response.body() ?: throw WebServiceException(9)
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    interface RouterApi {
        /** The method calls go to the key's root. */
        @POST("./")
        fun call(@Body request: JsonObject): Call<ResponseBody>
    }

    companion object {
        /** The smart wifi endpoint resource's name, then "router". */
        private const val ROUTER_KEY = "smart_wifi/router"
    }
}
