/*
 * Exposes a Retrofit interface for looking up relay information by network code and relay code,
 * with the caller id sent as idAppelant. No api property is kept. Each createApi call builds a new
 * client and service for the environment that the SAV endpoint resolves. The caller then invokes
 * the suspending getRelayInfo on the result and reads the Response itself.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

class RelayInfoWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {

    private fun createClient(): OkHttpClient {
        val environment = webService.resolveEnvironment(context)
        return getClientForFlavor(true, environment)
    }

    fun createApi(): RelayInfoApi {
        return createService(
            getUrl(baseUrl, webService),
            createClient(),
            RelayInfoApi::class.java
        ) as RelayInfoApi
    }

    interface RelayInfoApi {
        /**
         * Path values bind by name, so numeroPointVente fills codeReseau and idPointVente fills
         * codeRelais.
         */
        @Headers("Content-Type: application/json")
        @GET("info-relais/{codeReseau}/{codeRelais}")
        suspend fun getRelayInfo(
            @Path("codeReseau") numeroPointVente: String,
            @Path("codeRelais") idPointVente: String,
            @Query("idAppelant") idAppelant: String
        ): Response<ResponseBody>
    }
    companion object {
        private val webService = SelfcareWebServicesConfiguration.webServiceSAV
        /**
         * Computed once with the companion from two decrypted strings joined in order.
         */
        private val baseUrl = StringDecryptor.getStatic("U_DOMAIN_SFC_WS") + StringDecryptor.getStatic("U_SDD2")
    }
}
