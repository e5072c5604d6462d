/*
 * Calls the OTP web service through Retrofit to request an OTP on a contact medium, generate a
 * transformation OTP, list OTP media and check an entered code, turning each response into a
 * DataResult. Each public method builds a request body and an AnalyticsEvent, gets a token for the
 * login through dispatchResolvedValue, and runs the call inside AnalyticsCall.execute. It then
 * maps WsResult success, failure-with-result and plain failure onto DataResult. The Retrofit
 * instance and the Flow service built from it are created lazily on the first call and reused
 * afterwards, so the host HTTP client and base URL are read only once. Outcomes are reported
 * through callback.analytics().
 */
package app.otp.model

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import app.authent.AuthenticationCallback
import app.authent.AuthenticationConfig
import app.config.EventKey
import authmodel.AuthOtpError
import app.rescue.data.OtpResultWithToken
import app.selfcare.OtpMedia
import app.selfcare.OtpMediaMapper
import app.selfcare.buildOtpEvents
import app.selfcare.dispatchResolvedValue
import app.selfcare.getFormattedString
import app.selfcare.getSetupToken
import setup.ServicesSetupDataService
import app.ws.WsResultMapper
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import com.google.gson.GsonBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import otp.media.GetOTPMediasResponseWsModel
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Repository pour les interactions avec les services OTP
 *
 * @property config Configuration de l'authentification
 * @property callback Callback pour les interactions avec l'application hôte
 * @property setupDataService Service de données de configuration
 * @property dispatcherIO Contexte pour les opérations I/O
 */
class OtpRepository(
    private val config: AuthenticationConfig,
    private val callback: AuthenticationCallback,
    private val setupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
    /**
     * Logger de la classe
     */
    companion object {
        private val logger = LoggerFactory.getLogger(OtpRepository::class.java)
    }

    /**
     * Service OTP pour les appels API
     */
    private val otpService: Flow by lazy { createOtpService() }

    /**
     * Retrofit pour les appels API
     */
    private val retrofit by lazy { createRetrofit() }

    /**
     * Demande l'envoi d'un OTP
     *
     * @param login Login de l'utilisateur
     * @param media Média de l'OTP
     * @param clientProfile Profil client
     * @return Résultat de la demande d'OTP
     */
    suspend fun requestOtp(
        login: String,
        media: String,
        clientProfile: String
    ): DataResult<OtpResultWithToken, DataError<*>> = withContext(dispatcherIO) {
        // Only media and clientProfile go into the body; the login is not sent here and is used
        // only to resolve the token and tag the analytics event.
        val requestBody = GenerateContactMediaOTPRequestWsModel(
            media = media,
            clientProfile = clientProfile
        )
        // The same formatted event name is passed to buildOtpEvents below, so the follow-up events
        // are built from the request's own event key.
        val eventString = getFormattedString(config, setupDataService, EventKey.otp_request_event)
        val analyticsEvent = AnalyticsEvent(eventString).apply {
            addKv("login", login)
            addKvAlt("contactMedia", media)
        }
        // Filled inside the token block only when the call succeeds with a body. It stays empty on
        // a missing token, an HTTP failure or an empty body, so nothing extra is sent at the end.
        var eventsToSend = emptyList<Event>()

        // The first lambda builds the "no_token" failure and the second gets the resolved token
        // and produces the result. The value assigned here therefore covers both outcomes, and
        // sendResult below reports either one.
        val result = dispatchResolvedValue(callback, login, {
            DataResult.Failure<DataError<*>>(
                DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
            )
        }) { resolvedToken ->
            val callResult = AnalyticsCall.execute(
                call = { otpService.generateContactMediaOtp(resolvedToken, requestBody) },
                eventLogic = analyticsEvent,
            )

            when (callResult) {
                is WsResult.Success -> {
                    // A null HTTP body and a null response field both fall through to the
                    // "empty_body" failure via the elvis operator below.
                    val body = (callResult.result as Response<GenerateContactMediaOTPResponseWsModel>).body()?.response
                    body?.let {
                        eventsToSend = buildOtpEvents(eventString, it.notification, it.certificate)
                        it.certificate?.name?.let { certificate ->
                            analyticsEvent.addToKvStore("typeActe", certificate)
                        }

                        when {
                            // Order matters: a certificate whose safe flag is explicitly false
                            // wins even when a notification is present. Example: certificate name
                            // "A", safe false and a notification set give NoOTPNeeded with "A".
                            // With safe null or true, the notification branch runs and still
                            // carries "A". With no notification either, the result is
                            // EmptyErrorCode.
                            it.certificate != null && it.certificate.safe == false -> {
                                DataResult.Success(
                                    OtpResultWithToken(
                                        OTPResult.NoOTPNeeded,
                                        it.certificate.name
                                    )
                                )
                            }
                            it.notification != null -> {
                                DataResult.Success(
                                    OtpResultWithToken(
                                        OTPResult.OTPNotification(
                                            it.notification.media,
                                            it.notification.notification,
                                            it.notification.address,
                                        ),
                                        it.certificate?.name
                                    )
                                )
                            }
                            else -> DataResult.Failure(
                                DataError.AppError(AuthOtpError.EmptyErrorCode)
                            )
                        }
                    } ?: DataResult.Failure(
                        DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null))
                    )
                }

                is WsResult.FailureWithResult -> WsResultMapper.mapFailure(callResult)
                is WsResult.Failure -> DataResult.Failure(callResult.error)
            }
        }
        // The main result is reported before the follow-up events, and on every path, including
        // the no_token fallback.
        callback.analytics().sendResult(analyticsEvent, result)
        eventsToSend.forEach { callback.analytics().sendEvent(it) }
        return@withContext result
    }

    /**
     * Demande la génération d'un OTP de transformation
     *
     * @param login Login de l'utilisateur
     * @param clientProfile Profil client
     * @param media Média de l'OTP
     * @param act Acte de l'OTP
     * @return Résultat de la demande d'OTP
     */
    suspend fun validateOtp(
        login: String,
        clientProfile: String,
        media: String,
        act: String
    ): DataResult<OTPResult, DataError<*>> {
        // The media argument is sent as transformationName and act as transformationClientData.
        // Note that the parameter order differs from requestOtp, since clientProfile comes second
        // here.
        val requestBody = GenerateTransformationOTPRequestWsModel(
            transformationName = media,
            clientProfile = clientProfile,
            transformationClientData = act
        )
        val eventString = getFormattedString(config, setupDataService, EventKey.otp_validate_event)
        val analyticsEvent = AnalyticsEvent(eventString).apply {
            addKvAlt("otp_media", media)
        }
        var eventsToSend = emptyList<Event>()

        // Unlike requestOtp and checkMedia, this method is not wrapped in
        // withContext(dispatcherIO), so it starts on the caller's coroutine context.
        val result = dispatchResolvedValue(callback, login, {
            DataResult.Failure<DataError<*>>(
                DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
            )
        }) { resolvedToken ->
            val callResult = AnalyticsCall.execute(
                call = { otpService.generateTransformationOtp(resolvedToken, requestBody) },
                eventLogic = analyticsEvent,
            )

            when (callResult) {
                is WsResult.Success -> {
                    val body = (callResult.result as Response<GenerateTransformationOTPResponseWsModel>).body()
                        ?.response
                    body?.let {
                        eventsToSend = buildOtpEvents(eventString, it.notification, it.certificate)
                        when {
                            // Same precedence as in requestOtp, but only the OTPResult is
                            // returned, without the certificate name.
                            it.certificate != null && it.certificate.safe == false -> {
                                DataResult.Success(OTPResult.NoOTPNeeded)
                            }

                            it.notification != null -> {
                                DataResult.Success(
                                    OTPResult.OTPNotification(
                                        it.notification.media,
                                        it.notification.notification,
                                        it.notification.address
                                    )
                                )
                            }

                            else -> DataResult.Failure(
                                DataError.AppError(AuthOtpError.EmptyErrorCode)
                            )
                        }
                    } ?: DataResult.Failure(
                        DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null))
                    )
                }
                is WsResult.FailureWithResult -> WsResultMapper.mapFailure(callResult)
                is WsResult.Failure -> DataResult.Failure(callResult.error)
            }
        }
        // As in requestOtp, the result is reported on every path, and the follow-up events are
        // sent only if a body was received.
        callback.analytics().sendResult(analyticsEvent, result)
        eventsToSend.forEach { callback.analytics().sendEvent(it) }
        return result
    }

    /**
     * Récupère les médias OTP
     *
     * @param login Login de l'utilisateur
     * @return Résultat de la récupération des médias OTP
     */
    suspend fun getOtpMedias(login: String): DataResult<List<OtpMedia>, DataError<*>> {
        // Only the login is tagged, and no request body is built because the service call takes
        // just the token.
        val event = AnalyticsEvent(getFormattedString(config, setupDataService, EventKey.otp_medias_event))
            .apply { addKv("login", login) }
        return dispatchResolvedValue(callback, login, {
            DataResult.Failure<DataError<*>>(
                DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
            )
        }) { resolvedToken ->
            val callResult = AnalyticsCall.execute(
                call = { otpService.getOtpMedias(resolvedToken) },
                eventLogic = event
            )
            val result = when (callResult) {
                is WsResult.Success -> {
                    val body = (callResult.result as Response<GetOTPMediasResponseWsModel>).body()
                    // A missing body, response or medias list yields a successful empty list, not
                    // an error, so callers see no media rather than a failure.
                    DataResult.Success(body?.response?.medias?.map { OtpMediaMapper.map(it) } ?: emptyList())
                }

                is WsResult.FailureWithResult -> WsResultMapper.mapFailure(callResult)
                is WsResult.Failure -> DataResult.Failure(callResult.error)
            }
            // Here sendResult sits inside the token block, so when no token is resolved the
            // "no_token" failure is returned without being reported.
            callback.analytics().sendResult(event, result)
            result
        }
    }

    /**
     * Vérifie un code OTP
     *
     * @param login Login de l'utilisateur
     * @param otpCode Code OTP
     * @param actType Type d'acte
     * @return Résultat de la vérification du code OTP
     */
    suspend fun checkMedia(login: String, otpCode: String, actType: String): DataResult<Unit, DataError<*>> = withContext(dispatcherIO) {
        // The entered code and the act type form the body; the act type is also recorded on the
        // event as typeActe.
        val mediaRequest = ValidateOTPRequestWsModel(otp = otpCode, typeActe = actType)
        val analyticsEvent = AnalyticsEvent(getFormattedString(config, setupDataService, EventKey.otp_check_media_event)).apply {
            addKv("login", login)
            addKv("typeActe", actType)
        }
        dispatchResolvedValue(callback, login, {
            DataResult.Failure<DataError<*>>(
                DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
            )
        }) { resolvedToken ->
            val callResult = AnalyticsCall.execute(
                call = { otpService.validateOtp(resolvedToken, mediaRequest) },
                eventLogic = analyticsEvent,
            )

            val result = when (callResult) {
                is WsResult.Success -> {
                    val body = (callResult.result as Response<ConsentListener>).body()
                    // Only an explicit true from isValid counts as success. A null body or false
                    // gives "wrong_response", with the body's text, or null, stored under
                    // "reponse" for analytics.
                    if (body?.isValid() == true) {
                        DataResult.Success(Unit)
                    } else {
                        analyticsEvent.addToKvStore("reponse", body?.toString())
                        DataResult.Failure(
                            DataError.AppError(AuthOtpError.DataErrorWithCode("wrong_response", null))
                        )
                    }
                }

                is WsResult.FailureWithResult -> WsResultMapper.mapFailure(callResult)
                is WsResult.Failure -> DataResult.Failure(callResult.error)
            }
            // As in getOtpMedias, reporting happens only when a token was resolved; the no_token
            // fallback is returned unreported.
            callback.analytics().sendResult(analyticsEvent, result)
            result
        }
    }

    /**
     * Crée le service OTP
     *
     * @return Service OTP
     */
    private fun createOtpService() = retrofit.create(Flow::class.java)

    /**
     * Crée l'instance Retrofit
     *
     * @return Instance Retrofit
     */
    private fun createRetrofit(): Retrofit {
        // Create a builder from callback's client or create default builder if null
        val builder = callback.client()?.newBuilder() ?: okhttp3.OkHttpClient.Builder()

        // The base URL comes from getSetupToken, and Gson with default settings handles JSON.
        // Retrofit rejects a base URL whose path does not end in "/", and because this runs
        // lazily, such an error would surface on the first OTP call rather than at construction.
        return Retrofit.Builder()
            .baseUrl(getSetupToken(config, setupDataService))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(builder.build())
            .build()
    }
}
