/*
 * Sends AGS authentication calls through a Retrofit service built on BaseApiClient and maps the
 * outcome to DataResult. Both public fetches build an AgsRequestBody and pass it to
 * executeRequest. executeRequest runs the call through AnalyticsCall.execute under an event named
 * after the operation, reports one result to the tracker and returns a differently shaped result
 * to the caller. Retrofit and the service are created lazily, so the converter factory is added
 * once, on first use.
 */
package ags

import ags.AgsRequestBody.Companion.ParamName.CAS_DURATION
import ags.AgsRequestBody.Companion.ParamName.LOGIN
import ags.AgsRequestBody.Companion.ParamName.PASSWORD
import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import android.net.Network
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.WsResult
import app.network2.BaseApiClient
import app.network2.RequestApi
import app.network2.ServiceConfig
import app.resources.ServiceLocator
import retrofit2.Retrofit
import app.ws2.StringPair
import app.ws2.WsError

class AuthRepository(
    private val config: ServiceConfig,
    injector: ServiceLocator,
    network: Network? = null
) : BaseApiClient(config, injector, network), RequestApi {

    private val lazyRetrofit: Retrofit by lazy { buildRetrofit() }
    private val service: AuthService by lazy { createService() }

    private fun buildRetrofit(): Retrofit {
        // Passes the AGS converter factory to addConverterFactory before building, so the built
        // Retrofit uses the string request and XML response converters.
        addConverterFactory(AgsConverterFactory.create())
        return retrofitBuilder.build()
    }

    protected val retrofit: Retrofit get() = lazyRetrofit
    private fun createService() = retrofit.create(AuthService::class.java)

    override suspend fun fetchRequest(
        login: String?,
        password: String?
    ): DataResult<AuthResponseBody, DataError<*>> = executeRequest("ags_initialization", AgsRequestBody(
        AgsRequestBody.Companion.MethodName.INITIALIZATION,
        serviceId = "redmoncompte",
        parameters = mapOf(LOGIN to login, PASSWORD to password)))

    /**
     * Unlike fetchRequest, this also sends cas_duration as the int member 86400 alongside the
     * stored credentials.
     */
    override suspend fun fetchBody(credentials: StringPair): DataResult<AuthResponseBody, DataError<*>> {
        return executeRequest("ags_ags_to_cas", AgsRequestBody(
            AgsRequestBody.Companion.MethodName.AGS_TO_CAS,
            serviceId = "redmoncompte",
            parameters = mapOf(LOGIN to credentials.first, PASSWORD to credentials.second, CAS_DURATION to 86400)))
    }

    private suspend fun executeRequest(name: String, requestBody: AgsRequestBody): DataResult<AuthResponseBody, DataError<*>> {
        val event = AnalyticsEvent(name)
        val result = AnalyticsCall.execute({
            service.fetchRequest(config.path, injector.currentUserId2, requestBody)
        }, event)
        // The tracker sees failure both for fault bodies and for null bodies, because a null body
        // makes the comparison with false fail. A null body, or a fault flag without a faultCode,
        // falls through to the generic "no error found" message.
        val wsResult = when(result) {
            is WsResult.Success -> when(result.result?.body()?.isFault() == false) {
                true -> DataResult.Success(result.result)
                false -> DataResult.Failure(result.result?.body()?.fault?.let { DataError.WsError(it) }
                    ?: DataError.WsError("request with error, but no error found"))
            }
            is WsResult.FailureWithResult -> DataResult.Failure(DataError.HttpError(result.result.code()))
            is WsResult.Failure -> DataResult.Failure(result.error)
        }
        injector.getTracker()?.onReportResult(event, wsResult)
        // The caller's result differs from the tracked one: a non-null body is returned as Success
        // even when it carries a fault, so callers must check isFault or fault themselves.
        return when(result) {
            is WsResult.Success -> {
                result.result?.body()?.let { it -> DataResult.Success(it) } ?: DataResult.Failure(DataError.WsError(WsError.DefaultWsError("Null responseBody")))
            }
            is WsResult.FailureWithResult -> DataResult.Failure(DataError.WsError(WsError.HttpError(result.result.code())))
            is WsResult.Failure -> DataResult.Failure(DataError.WsError(WsError.DefaultWsError(result.error.exception?.message)))
        }
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(AuthRepository::class.java)
    }
}
