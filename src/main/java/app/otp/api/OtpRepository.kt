/*
 * Runs the two OTP web service calls: one lists the available OTP media for an act, the other asks
 * for an OTP to be generated. Both switch to the injected IO context and pass the session token
 * through AuthEventFactory.dispatchResolvedValue. Inside it, the Retrofit call runs through
 * AnalyticsCall.execute, which is tied to an analytics event. Each WsResult outcome is then mapped
 * to a DataResult. The Retrofit client and the service are both lazy, so the base URL and HTTP
 * client are resolved on the first request rather than at construction.
 */
package app.otp.api

import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import setup.ServicesSetupDataService
import app.selfcare.AuthEventFactory
import app.selfcare.OtpMediaMapper
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import otp.contact.toParamName
import authmodel.AuthOtpError
import mapping.WsResultMapper
import tracking.AnalyticsTag
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.slf4j.LoggerFactory

internal class OtpRepository(
    private val authenticationConfig: AuthenticationConfig,
    private val authenticationCallback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO,
) {

    companion object {
        private val LOG = LoggerFactory.getLogger(OtpRepository::class.java)
    }

    /**
     * Reading apiService also triggers the lazy retrofit, so the first call in either operation
     * builds both from the current config and setup service.
     */
    private val apiService by lazy { createApiService() }

    private val retrofit: Retrofit
            by lazy { createRetrofit() }

    private fun createRetrofit(): Retrofit {
        // Reuses the host's OkHttpClient settings through newBuilder when a client is provided,
        // otherwise starts from a default builder.
        val httpClientToUse = authenticationCallback.httpClient?.newBuilder()
            ?: OkHttpClient.Builder()

        // A default Gson omits null fields when serializing, so a null media is left out of the
        // request body rather than sent as null.
        return Retrofit.Builder()
            .baseUrl(AuthEventFactory.otpBaseUrl(authenticationConfig, servicesSetupDataService))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(httpClientToUse.build())
            .build()
    }

    private fun createApiService(): OtpService {
        return retrofit.create(OtpService::class.java)
    }

    /**
     * The return type is inferred from dispatchResolvedValue. The dispatcher parameter defaults to
     * Dispatchers.IO but can be replaced, for example in tests.
     */
    suspend fun generateOtp(token: String, typeAct: TypeEdition, media: OTPMedia?) = withContext(dispatcherIO) {
        val request = GeneratePersonalInfoOTPRequestWsModel(typeActe = typeAct.toParamName(), media = media?.media)

        val analyticsName = AuthEventFactory.getFormattedString(authenticationConfig, servicesSetupDataService, AnalyticsTag.OTP_GENERATION)
        val analyticsEvent = AnalyticsEvent(analyticsName)
        analyticsEvent.addToKvStore("act", typeAct.toParamName())
        analyticsEvent.addToKvStore("otp_media", media?.media)
        // Events built from the response, reported after the result
        var events: List<Event> = emptyList()

        // The original token goes to both dispatchResolvedValue and sendOtp, alongside the
        // tokenExec that dispatchResolvedValue resolves. If the token cannot be resolved, the
        // result is a "no_token" AppError.
        val generateOtpDataResult = AuthEventFactory.dispatchResolvedValue(authenticationCallback,
                token,
                sidResultRetrievalFail = {
                    DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null)))
                },
                apiCall = { tokenExec ->
                    val wsResult = AnalyticsCall.execute(
                        call = { apiService.sendOtp(tokenExec, token, request) },
                        analyticsEvent = analyticsEvent
                    )
                    when (wsResult) {
                        is WsResult.Success -> {
                            // Events are built only when the body and its response are present. A
                            // missing body or a missing response both lead to the "empty_body"
                            // failure, and events then stay empty.
                            wsResult.result.body()?.response?.let { response ->
                                events = AuthEventFactory.buildOtpEvents(
                                    analyticsName,
                                    response.notification,
                                    response.certificate,
                                )
                                when {
                                    // Only an explicit safe == false means no OTP is needed, and
                                    // this check wins even when a notification is also present. A
                                    // null certificate, or safe being null or true, falls through
                                    // to the notification check.
                                    response.certificate?.safe == false -> {
                                        DataResult.Success(OTPResult.NoOTPNeeded)
                                    }
                                    // Going though otp
                                    response.notification != null -> {
                                        DataResult.Success(
                                            OTPResult.OTPNotification(
                                                media = response.notification.media,
                                                typeNotification = response.notification.notification,
                                                encryptedAddress = response.notification.address
                                            )
                                        )
                                    }
                                    else -> {
                                        // Reached when there is neither an unsafe certificate nor
                                        // a notification.
                                        DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode))
                                    }
                                }

                            } ?: run {
                                DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null)))
                            }
                        }
                        is WsResult.FailureWithResult -> WsResultMapper.mapError(wsResult)

                        is WsResult.Failure -> {
                            DataResult.Failure(wsResult.error)
                        }
                    }
                }
            )

        // Runs after dispatchResolvedValue returns, so the "no_token" failure is reported too. The
        // response events are reported after the result, in list order.
        authenticationCallback.analytics.reportResult(analyticsEvent, generateOtpDataResult)
        for (event in events) {
            authenticationCallback.analytics.reportEvent(event)
        }

        return@withContext generateOtpDataResult
    }

    suspend fun listOtpMedia(token: String, typeAct: TypeEdition): DataResult<List<OTPMedia>, DataError<*>> = withContext(dispatcherIO) {
        val analyticsName = AuthEventFactory.getFormattedString(authenticationConfig, servicesSetupDataService, AnalyticsTag.OTP_MEDIAS)
        val analyticsEvent = AnalyticsEvent(analyticsName)
        analyticsEvent.addToKvStore("act", typeAct.toParamName())

        AuthEventFactory.dispatchResolvedValue(authenticationCallback,
            token,
            sidResultRetrievalFail = {
                DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null)))
            },
            apiCall = { tokenExec ->
                val wsResult = AnalyticsCall.execute(
                    call = { apiService.requestOtp(tokenExec, token, OtpMediaRequest(typeActe = typeAct.toParamName())) },
                    analyticsEvent = analyticsEvent
                )
                val dataResult = when (wsResult) {
                    is WsResult.Success -> {
                        // A missing body, response or media list all become an empty list, and the
                        // call still counts as Success.
                        val otpMedias = (wsResult.result.body()?.response?.medias?.map { OtpMediaMapper.map(it) }
                            ?: emptyList())

                        // For example, three mapped media where one has a null media value give
                        // otp_nb_media "3", while otp_list_media joins only the other two with " |
                        // ".
                        analyticsEvent.addToKvStore("otp_nb_media", otpMedias.count().toString())
                        analyticsEvent.addToKvStore("otp_list_media", otpMedias.mapNotNull { it.media }.joinToString(" | "))

                        DataResult.Success(otpMedias)
                    }
                    is WsResult.FailureWithResult -> WsResultMapper.mapError(wsResult)
                    is WsResult.Failure -> {
                        DataResult.Failure(wsResult.error)
                    }
                }
                authenticationCallback.analytics.reportResult(analyticsEvent, dataResult)
                return@dispatchResolvedValue dataResult
            }
        )
    }
}
