/*
 * Fetches dashboard data for a line, either plain or with roaming details, from the dashboard
 * endpoint of the self-care configuration. Both calls are suspend functions on an interface whose
 * methods suspend themselves, so no execute() step is needed. Each returns the JSON body text from
 * ResponseBodyParser.readBodyWithType and turns an IOException into WebServiceException code 3.
 * The client uses ClientMode.LONG of getClientWithMode for the environment resolved from the
 * context.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.endpoints2.WebServiceEndpoint
import app.roaming.RoamingDashboardRequestDataModel
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException

/**
 * Service permettant de récupérer des données pour le dashboard.
 */
class DashboardWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {

    private val api: DashboardApi by lazy {
        createApi()
    }

    private fun createApi(): DashboardApi {
        val url = getUrl(dashboardKey, getWebService())
        val client = createClient()
        return createService(
            url,
            client,
            DashboardApi::class.java
        ) as DashboardApi
    }

    protected fun createClient(): OkHttpClient {
        val environment = getWebService().resolveEnvironment(context)
        return getClientWithMode(true, environment, BaseWebService.ClientMode.LONG)
    }

    suspend fun getDashboard(
        lineId: String?
    ): String {
        try {
            // The line id fills the msisdn path segment, and getUserAgent() is sent as idAppelant.
            val response: Response<ResponseBody> = api.getDashboardStatus(lineId, getUserAgent())
            return ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }


    @Throws(WebServiceException::class)
    suspend fun fetchRoaming(isInRoaming: String?, lineId: String?, isSpecific: Boolean): String? {
        // A fresh DashboardApi, with its own client, is built on every call instead of using the
        // lazy api. Its client therefore reflects the environment resolved at this moment.
        val api = createApi()
        try {
            // The request always carries "FR" as its second field, with isInRoaming passed through
            // as a string and isSpecific as given.
            val data = RoamingDashboardRequestDataModel(
                isInRoaming,
                "FR",
                isSpecific
            )
            val response: Response<ResponseBody> =
                api.postRoamingDashboard(lineId, getUserAgent(), data)
            return ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    interface DashboardApi {
        @GET("dashboard/{msisdn}")
        suspend fun getDashboardStatus(
            @Path("msisdn") msisdn: String?,
            @Query("idAppelant") idAppelant: String?
        ): Response<ResponseBody>

        @POST("dashboard/roaming/{msisdn}")
        suspend fun postRoamingDashboard(
            @Path("msisdn") msisdn: String?,
            @Query("idAppelant") idAppelant: String?,
            @Body body: RoamingDashboardRequestDataModel
        ): Response<ResponseBody>
    }


    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DashboardWebService::class.java)
        private val dashboardKey: String = StringDecryptor.getStatic("UDASH")

        /**
         * Written as a function rather than a stored value, so each call reads the endpoint from
         * SelfcareWebServicesConfiguration afresh.
         */
        fun getWebService(): WebServiceEndpoint = SelfcareWebServicesConfiguration.webServiceDashboard
    }

}
