/*
 * Checks a login against the Asc web service and reports the call to analytics. A Retrofit
 * instance is built lazily on first use, and the service interface is created from it, so both
 * keep the base URL and HTTP client chosen at that moment. verifyLogin switches to the IO context
 * and tags an analytics event with the login. It then runs the call through AnalyticsCall, turns
 * each of its three result kinds into a DataResult, and reports that result before returning it.
 */
package com.dalrera.android.services.authent.ws.asc

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import androidx.annotation.WorkerThread
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import com.google.gson.GsonBuilder
import constants.AscEndMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wsresult.WsResultMapper
import model.AuthUser
import model.WsAuthError
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import setup.ServicesSetupDataService
import app.selfcare.getFormattedString
import app.selfcare.getSetupToken
import kotlin.coroutines.CoroutineContext

/**
 * Provider for Asc WS
 */
class AscWsProvider(
    private val authenticationConfig: AuthenticationConfig,
    private val authenticationCallback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AscWsProvider::class.java)
        private const val KV_LOGIN = "login"
    }

    /**
     * The base URL comes from the setup data; the HTTP client is rebuilt from the callback's
     * client when one exists, otherwise a default OkHttpClient is used.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getSetupToken(authenticationConfig, servicesSetupDataService))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(authenticationCallback.okHttpClient?.newBuilder()?.build() ?: OkHttpClient.Builder().build())
            .build()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal val ascWebService: AscWebService by lazy {
        retrofit.create(AscWebService::class.java)
    }

    /**
     * Builds a Basic authorization value from the CAS client id and secret; if either is null,
     * null is returned and passed on to the service call.
     */
    internal fun createCasApplicationValue(): String? {
        val casLogin = authenticationConfig.casConfig.clientId
        val casPassword = authenticationConfig.casConfig.clientSecret

        return if (casLogin != null && casPassword != null) {
            Credentials.basic(casLogin, casPassword)
        } else {
            null
        }
    }

    private fun getKpiForAscEndMode(endMode: Int): String {
        return getFormattedString(authenticationConfig, servicesSetupDataService, endMode)
    }

    @WorkerThread
    suspend fun verifyLogin(
        login: String,
        apiConsumer: String? = null
    ): DataResult<AuthUser, DataError<WsAuthError>> {
        // Runs on dispatcherIO, which is Dispatchers.IO unless another context is given to the
        // constructor.
        return withContext(dispatcherIO) {

            val kpiValue = getKpiForAscEndMode(AscEndMode.VERIFY_LOGIN)

            val event = AnalyticsEvent(kpiValue).also {
                it.addToKvStore(KV_LOGIN, login)
            }

            val dataResult = when (val wsResult = AnalyticsCall.execute(
                { ascWebService.verifyLogin(createCasApplicationValue(), login, apiConsumer) },
                event)
            ) {
                is WsResult.Success -> {

                    // Null when the body or its response part is missing; the extra event then
                    // uses the key unknown, and AuthUser.fromCode receives null.
                    val code = wsResult.result.body()?.response?.code

                    val authUser = AuthUser.fromCode(code)

                    this@AscWsProvider.authenticationCallback.analyticsCall.onEvent(
                        Event.newBuilder()
                            .type("data_$kpiValue")
                            .key(code ?: "unknown")
                            .build()
                    )

                    DataResult.Success(authUser)
                }
                is WsResult.FailureWithResult<*, *> -> {
                    WsResultMapper.map(wsResult, event)
                }
                is WsResult.Failure -> {
                    DataResult.Failure(wsResult.error)
                }
            }

            // Reached from every branch, so success and both failure kinds are reported with the
            // same event.
            this@AscWsProvider.authenticationCallback.analyticsCall.onReportResult(event, dataResult)

            dataResult
        }
    }
}
