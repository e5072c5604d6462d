/*
 * Registers a device and application version with a remote usage service and reports the outcome
 * to an event tracker. The Retrofit client and its API interface are built lazily on the first
 * request, reusing the callback's OkHttpClient settings when one is supplied. register runs on the
 * IO context and rejects a missing version name or device id with an app error. Otherwise it wraps
 * the HTTP call in an analytics event, maps the web-service result to a DataResult, and hands that
 * result to the tracker before returning it.
 */
package app.services.api

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import app.config5.AppConfig
import com.welvelia.android.redmoncompte.R
import app.init.SecurityToken
import app.init.ServicesCallback
import app.network.json.createConverterFactory
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.WsResult
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import poll.repository.EventTracker
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

class RegistrationRepository(
    private val dalreraApplicationSettings: AppConfig,
    private val dalreraServicesCoreCallback: ServicesCallback,
    private val securityToken: SecurityToken,
    private val getEventDataService: () -> EventTracker,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(RegistrationRepository::class.java)
    }

    /**
     * Lazy, so the base URL and client are read only when the first request is made, not at
     * construction.
     */
    private val retrofit by lazy { createRetrofit() }
    private val apiService by lazy { retrofit.create(AppUsageApi::class.java) }

    private fun createRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
            .addConverterFactory(createConverterFactory())
            .baseUrl(dalreraApplicationSettings.setupDataService.getBaseUrl())

        // Starting from the shared client's newBuilder keeps its configuration; with no shared
        // client a default one is used.
        val builderOkHttp = dalreraServicesCoreCallback.getOkHttpClient()?.newBuilder() ?: OkHttpClient.Builder()
        val client = builderOkHttp.build()

        return builder.client(client).build()
    }

    suspend fun register(device: Device, application: Application): DataResult<Unit, DataError<*>> {
        return withContext(dispatcherIO) {

            val versionName = application.versionName
            val deviceId = device.id

            // This early return skips both the network call and the event report.
            if (versionName == null || deviceId == null) return@withContext DataResult.Failure<DataError<*>>(DataError.AppError(Unit))

            val eventTracker = AnalyticsEvent(dalreraApplicationSettings.resources.getString(R.string.registration_event))

            val result = AnalyticsCall.execute({
                // Built inside the block, so the token's login and password are read when the call
                // runs, not when register starts.
                val credentials = Credentials.basic(securityToken.login, securityToken.password)
                apiService.fetchAppUsage(credentials, application.id, application.versionName, device.id)
            }, eventTracker)

            // Both failure kinds become Failure with the result's error; only Success maps to
            // Success(Unit).
            val dataResult: DataResult<Unit, DataError<*>> = when (result) {
                is WsResult.Success -> DataResult.Success(Unit)
                is WsResult.FailureWithResult -> DataResult.Failure(result.error)
                is WsResult.Failure -> DataResult.Failure(result.error)
            }

            // The result is reported for success and failure alike, before it is returned.
            getEventDataService().onReportResult(eventTracker, dataResult)

            dataResult
        }
    }

}
