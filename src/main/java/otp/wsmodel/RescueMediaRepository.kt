/*
 * Talks to the rescue-media web services for a phone number or an email: it generates and
 * validates modification and verification OTPs, lists the OTP media on offer, and changes the
 * stored value. Every public method follows the same path: build the request and an
 * AnalyticsEvent, resolve the bearer token through fromResolved, pick the phone or email endpoint
 * by RescueMedia inside AnalyticsCall.execute, then map the WsResult to a DataResult and report
 * it. All calls share one Retrofit instance and one MitanixManager proxy, both built lazily on the
 * first API call and reused afterwards. Only sendOtpMedia and fetchRescueMedia switch to
 * dispatcherIO; the other methods run on the caller's coroutine context.
 */
package otp.wsmodel

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.model.RescueMedia
import com.dalrera.android.services.authent.ws.asc.AscErrorResponseWsModel
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import endpoint.WsEndpoint
import authmodel.AuthOtpError
import auth.errors.SecurityError
import app.selfcare.buildOtpEvents
import app.selfcare.fromResolved
import app.selfcare.getFormattedString
import app.selfcare.getSetupToken
import mapping.toOtpMedia
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import auth.messages.AppLabelProvider
import wsresult.WsResultMapper
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import setup.ServicesSetupDataService
import otp.media.GetOTPMediasResponseWsModel

/**
 * Repository for managing rescue media (recovery email/phone).
 * Handles OTP generation, verification, media fetching, and updates.
 */
class RescueMediaRepository(
    private val authenticationConfig: AuthenticationConfig,
    private val authenticationCallback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    companion object {
        private val LOG = LoggerFactory.getLogger(RescueMediaRepository::class.java)
    }

    /**
     * Built on first use, so the base URL from getSetupToken is read once and then kept for the
     * life of this repository; setup data that changes later is not seen by calls made after that
     * point.
     */
    private val retrofitLazy: Lazy<Retrofit> = lazy { createRetrofit() }
    /**
     * Resolving this proxy goes through getRetrofit, so the first getApi() call builds the
     * Retrofit instance and then the proxy, in that order.
     */
    private val apiLazy: Lazy<MitanixManager> = lazy { createApi() }

    /**
     * The label returned here is passed as the second argument of every endpoint call below. It is
     * computed again on each call rather than stored, so it reflects the current context and
     * casConfig.
     */
    private fun buildCacheKey(): String {
        val versionNumber = authenticationConfig.context
        val flavorPrefix = authenticationConfig.casConfig
        return AppLabelProvider.getAppVersionLabel(versionNumber, flavorPrefix)
    }

    /**
     * Retrofit generates the MitanixManager implementation from its interface, so the endpoint
     * paths and headers live on that interface and not in this class.
     */
    private fun createApi(): MitanixManager = getRetrofit().create(MitanixManager::class.java)

    private fun createRetrofit(): Retrofit {
        val httpClient = authenticationCallback.okHttpClient
        // newBuilder on the callback's client keeps its interceptors, timeouts and connection pool
        // for these calls. When the callback supplies no client, a default OkHttp builder is used
        // instead.
        val clientBuilder = httpClient?.newBuilder() ?: OkHttpClient.Builder()
        // Retrofit rejects a malformed base URL when the builder is built, so a bad setup value
        // fails on the first API call and not when the repository is constructed.
        val baseUrl = getSetupToken(authenticationConfig, servicesSetupDataService)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(clientBuilder.build())
            .build()
    }

    private fun getRetrofit(): Retrofit = retrofitLazy.value

    private fun getApi(): MitanixManager = apiLazy.value

    /**
     * Generates an OTP notification for a given rescue media (phone or email).
     *
     * @return [OTPResult.OTPNotification] or [OTPResult.NoOTPNeeded], or a failure
     */
    suspend fun sendRescueMedia(tokenKey: String, media: RescueMedia, rescueMediaValue: String): DataResult<*, DataError<*>> {
        // The modification request carries the app name from casConfig together with the new phone
        // or email value that the OTP will confirm.
        val request = GenerateOTPModificationRequestWsModel(
            certificate = GenerateOTPModificationCertificateWsModel(
                profilClient = authenticationConfig.casConfig.appName,
                rescueMediaValue = rescueMediaValue
            )
        )
        // The same formatted name serves as the analytics event type and as the serviceName given
        // to buildOtpEvents, so the report and the per-OTP events share a label.
        val eventName = getFormattedString(
            authenticationConfig,
            servicesSetupDataService,
            WsEndpoint.GENERATE_OTP_MODIFICATION
        )
        val analyticsEvent = AnalyticsEvent(
            type = eventName
        ).apply {
            addToKvStore("rescue_media", media.toString())
        }

        // The lambda below assigns this var. It stays empty unless a non-null response body
        // arrives, so no OTP events are sent for token, network or HTTP failures.
        var generatedEvents: List<Event> = emptyList()
        // onEmpty builds a no_token failure without calling the network. onValue receives the
        // token, and whichever lambda runs supplies dataResult.
        val dataResult = authenticationCallback.fromResolved(
            key = tokenKey,
            onEmpty = {
                DataResult.Failure(
                    error = DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
                )
            },
            onValue = { token ->
                val wsResult = AnalyticsCall.execute(call = {
                    when (media) {
                        // The when covers both RescueMedia values, so each media type maps to
                        // exactly one endpoint and a new enum value will not compile until it is
                        // handled here.
                        RescueMedia.PHONE_NUMBER -> getApi().sendModificationOtpPhone(
                            token,
                            buildCacheKey(),
                            request
                        )

                        RescueMedia.EMAIL -> getApi().sendModificationOtpEmail(token, buildCacheKey(), request)
                    }
                }, methodParameters = analyticsEvent)
                when (wsResult) {
                    is WsResult.Success -> {
                        // The success payload is cast to the generation response type. If the HTTP
                        // body is null, or its response field is null, the call ends in the
                        // empty_body failure below.
                        val otpResponse = (wsResult.result as Response<GenerateOTPModificationResponseWsModel>)
                            .body()
                            ?.response
                        if (otpResponse != null) {
                            // The events are built before the isSafe check, so they are emitted
                            // for both the NoOTPNeeded outcome and the notification outcome.
                            generatedEvents = buildOtpEvents(
                                serviceName = eventName,
                                model = otpResponse.notification,
                                certificate = otpResponse.certificate
                            )
                            val certificate = otpResponse.certificate
                            // Only an explicit false gives NoOTPNeeded. A null certificate, a null
                            // isSafe or true all fall through to the notification branch. There, a
                            // missing notification gives EmptyErrorCode, and a notification with
                            // media, text and address becomes OTPNotification.
                            if (certificate?.isSafe == false) {
                                DataResult.Success(OTPResult.NoOTPNeeded)
                            } else {
                                otpResponse.notification?.let { notif ->
                                    DataResult.Success(
                                        OTPResult.OTPNotification(
                                            media = notif.media,
                                            notification = notif.notification,
                                            address = notif.address
                                        )
                                    )
                                } ?: DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode))
                            }
                        } else {
                            DataResult.Failure(
                                error = DataError.AppError(
                                    error = AuthOtpError.DataErrorWithCode("empty_body", null)
                                )
                            )
                        }
                    }

                    is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)

                    is WsResult.Failure -> DataResult.Failure(wsResult.error)
                }
            }
        )

        // This call comes after fromResolved, so the no_token failure is reported too. The overall
        // result is reported before the individual OTP events are sent.
        authenticationCallback.analyticsCall.onReportResult(analyticsEvent, dataResult)
        generatedEvents.forEach { event ->
            authenticationCallback.analyticsCall.onEvent(event)
        }

        return dataResult
    }


    /**
     * Generates an OTP for a verification request, sent on the chosen OTP media.
     *
     * @param otpMedia the chosen OTP media, may be null
     * @return [OTPResult.OTPNotification] or [OTPResult.NoOTPNeeded], or a failure
     */
    suspend fun sendOtpMedia(tokenKey: String, rescueMedia: RescueMedia, otpMedia: OTPMedia?): DataResult<*, DataError<*>> {
        // The whole call, including building the request and the analytics work, runs on
        // dispatcherIO. Callers can therefore invoke it from the main dispatcher.
        return withContext(dispatcherIO) {
            // otpMedia is optional; when it is null, the certificate is sent with a null media and
            // the server's handling decides which channel is used.
            val request = GenerateOTPVerificationRequestWsModel(
                certificate = GenerateOTPVerificationCertificateWsModel(
                    profilClient = authenticationConfig.casConfig.appName,
                    media = otpMedia?.media
                )
            )
            val eventName = getFormattedString(
                authenticationConfig,
                servicesSetupDataService,
                WsEndpoint.GENERATE_OTP_VERIFICATION
            )
            val analyticsEvent = AnalyticsEvent(
                type = eventName
            ).apply {
                addToKvStore("rescue_media", rescueMedia.toString())
                // A null otpMedia stores a null value under otp_media rather than leaving the key
                // out.
                addToKvStore("otp_media", otpMedia?.media)
            }

            var generatedEvents: List<Event> = emptyList()
            val dataResult = authenticationCallback.fromResolved(
                key = tokenKey,
                onEmpty = {
                    DataResult.Failure(
                        error = DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
                    )
                },
                onValue = { bearerToken ->
                    val wsResult = AnalyticsCall.execute(call = {
                        when (rescueMedia) {
                            RescueMedia.PHONE_NUMBER -> {
                                // The phone and email verification endpoints share one request
                                // body; only the endpoint differs by rescueMedia.
                                getApi().sendVerificationOtpPhone(bearerToken, buildCacheKey(), request)
                            }

                            RescueMedia.EMAIL -> {
                                getApi().sendVerificationOtpEmail(bearerToken, buildCacheKey(), request)
                            }
                        }
                    }, methodParameters = analyticsEvent)
                    when (wsResult) {
                        is WsResult.Success -> {
                            // The cast and the null handling mirror sendRescueMedia. A missing
                            // body or response field gives empty_body instead of throwing.
                            val otpResponse =
                                (wsResult.result as Response<GenerateOTPVerificationResponseWsModel>).body()?.response
                            if (otpResponse != null) {
                                // Assigned inside the lambda, this is read after fromResolved
                                // returns, so the events are emitted only once the full result is
                                // known.
                                generatedEvents = buildOtpEvents(
                                    serviceName = eventName,
                                    model = otpResponse.notification,
                                    certificate = otpResponse.certificate
                                )
                                val certificate = otpResponse.certificate
                                // The same rule as in sendRescueMedia: isSafe == false gives
                                // NoOTPNeeded; otherwise a notification is required, or the result
                                // is EmptyErrorCode.
                                if (certificate?.isSafe == false) {
                                    DataResult.Success(OTPResult.NoOTPNeeded)
                                } else {
                                    otpResponse.notification?.let { notif ->
                                        DataResult.Success(
                                            OTPResult.OTPNotification(
                                                media = notif.media,
                                                notification = notif.notification,
                                                address = notif.address
                                            )
                                        )
                                    } ?: DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode))
                                }
                            } else {
                                DataResult.Failure(
                                    error = DataError.AppError(
                                        error = AuthOtpError.DataErrorWithCode("empty_body", null)
                                    )
                                )
                            }
                        }

                        is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)

                        is WsResult.Failure -> DataResult.Failure(wsResult.error)
                    }
                }
            )

            // Reporting here, outside onValue, means a missing token still produces an analytics
            // result for this event.
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, dataResult)
            generatedEvents.forEach { event ->
                authenticationCallback.analyticsCall.onEvent(event)
            }
            // The last expression of withContext becomes the return value of sendOtpMedia.
            dataResult
        }
    }

    /**
     * Fetches the list of available OTP media for a given rescue media type.
     */
    suspend fun fetchRescueMedia(tokenKey: String, media: RescueMedia): DataResult<*, DataError<*>> {
        // This method has no OTP events, so it needs no generatedEvents var; the result is
        // reported inside onValue instead.
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(
                type = getFormattedString(
                    authenticationConfig,
                    servicesSetupDataService,
                    WsEndpoint.GET_OTP_MEDIAS
                )
            ).apply {
                addToKvStore("rescue_media", media.toString())
            }

            // The result of fromResolved is returned directly. Because onReportResult runs only
            // inside onValue, a no_token failure here is returned without being reported to
            // analytics.
            authenticationCallback.fromResolved(
                key = tokenKey,
                onEmpty = {
                    DataResult.Failure(
                        error = DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
                    )
                },
                onValue = { bearerToken ->
                    val wsResult = AnalyticsCall.execute(call = {
                        when (media) {
                            RescueMedia.PHONE_NUMBER -> {
                                getApi().getPhoneOtpMedias(bearerToken, buildCacheKey())
                            }

                            RescueMedia.EMAIL -> {
                                getApi().getEmailOtpMedias(bearerToken, buildCacheKey())
                            }
                        }
                    }, methodParameters = analyticsEvent)
                    val dataResult: DataResult<*, DataError<*>> = when (wsResult) {
                        is WsResult.Success -> {
                            // The GET endpoints take no request body, only the token and the
                            // label. The response is cast to the media-list model.
                            val response = (wsResult.result as Response<GetOTPMediasResponseWsModel>).body()
                            // A null body, a null response or a null medias list all collapse to
                            // an empty list, so the caller gets Success(emptyList()) and cannot
                            // tell these cases apart from an empty server list.
                            val medias = response?.response?.medias ?: emptyList()
                            // Each web-service item is converted with toOtpMedia, so the list
                            // keeps the server's order and length.
                            DataResult.Success(medias.map { it.toOtpMedia() })
                        }

                        is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)

                        is WsResult.Failure -> DataResult.Failure(wsResult.error)
                    }

                    authenticationCallback.analyticsCall.onReportResult(analyticsEvent, dataResult)
                    dataResult
                }
            )
        }
    }

    /**
     * Updates the rescue media value (phone number or email) on the server.
     */
    suspend fun updateRescueMedia(tokenKey: String, media: RescueMedia, value: String): DataResult<*, DataError<*>> {
        // The event type comes from MODIFY_RESCUE_MEDIA, and only the media type is recorded, not
        // the new value.
        val analyticsEvent = AnalyticsEvent(
            type = getFormattedString(
                authenticationConfig,
                servicesSetupDataService,
                WsEndpoint.MODIFY_RESCUE_MEDIA
            )
        ).apply {
            addToKvStore("rescue_media", media.toString())
        }

        // Unlike the other methods, the missing-token case here wraps a SecurityError, and a
        // FailureWithResult goes through toFailure rather than WsResultMapper. Any HTTP success
        // maps to Success(Unit) without reading the body.
        return authenticationCallback.fromResolved(
            key = tokenKey,
            onEmpty = {
                val error = SecurityError("no_token", null)
                DataResult.Failure(
                    error = DataError.AppError(error)
                )
            },
            onValue = { bearerToken ->
                val wsResult = AnalyticsCall.execute(call = {
                    when (media) {
                        RescueMedia.PHONE_NUMBER -> {
                            // The phone and email endpoints take different request models, each
                            // wrapping the raw value given by the caller.
                            getApi().updateRescuePhone(bearerToken, buildCacheKey(), ModifyRescueMobileRequestWsModel(value))
                        }

                        RescueMedia.EMAIL -> {
                            getApi().updateRescueEmail(bearerToken, buildCacheKey(), ModifyRescueEmailRequestWsModel(value))
                        }
                    }
                }, methodParameters = analyticsEvent)
                val dataResult: DataResult<*, DataError<*>> = when (wsResult) {
                    is WsResult.Success -> DataResult.Success(Unit)
                    is WsResult.FailureWithResult -> toFailure(wsResult)
                    is WsResult.Failure -> DataResult.Failure(wsResult.error)
                }

                authenticationCallback.analyticsCall.onReportResult(analyticsEvent, dataResult)
                dataResult
            }
        )
    }

    /**
     * Validates the OTP code for a modification request.
     */
    suspend fun verifyOtpMedia(tokenKey: String, media: RescueMedia, otpCode: String): DataResult<*, DataError<*>> {
        // Only the user-entered code goes into the certificate; the app name is not sent on
        // validation.
        val request = ValidateOTPModificationRequestWsModel(
            certificate = ValidateOTPModificationCertificateWsModel(otpCode = otpCode)
        )
        val analyticsEvent = AnalyticsEvent(
            type = getFormattedString(
                authenticationConfig,
                servicesSetupDataService,
                WsEndpoint.VALIDATE_OTP_MODIFICATION
            )
        ).apply {
            addToKvStore("rescue_media", media.toString())
        }

        // Any WsResult.Success becomes Success(Unit) without the body being inspected, so the
        // server's acceptance is signalled only by the HTTP outcome mapped in
        // AnalyticsCall.execute.
        return authenticationCallback.fromResolved(
            key = tokenKey,
            onEmpty = {
                DataResult.Failure(
                    error = DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
                )
            },
            onValue = { bearerToken ->
                val wsResult = AnalyticsCall.execute(call = {
                    when (media) {
                        RescueMedia.PHONE_NUMBER -> {
                            // The when selects the phone or email modification-validation
                            // endpoint; both receive the same request object built above.
                            getApi().verifyPhoneOtp(bearerToken, buildCacheKey(), request)
                        }

                        RescueMedia.EMAIL -> {
                            getApi().verifyEmailOtp(bearerToken, buildCacheKey(), request)
                        }
                    }
                }, methodParameters = analyticsEvent)
                val dataResult: DataResult<*, DataError<*>> = when (wsResult) {
                    is WsResult.Success -> DataResult.Success(Unit)
                    is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)

                    is WsResult.Failure -> DataResult.Failure(wsResult.error)
                }

                authenticationCallback.analyticsCall.onReportResult(analyticsEvent, dataResult)
                dataResult
            }
        )
    }

    /**
     * Validates an OTP code for a verification request.
     */
    suspend fun validateRescueCode(tokenKey: String, media: RescueMedia, otpCode: String): DataResult<*, DataError<*>> {
        // The verification variant of the request likewise carries only the code.
        val request = ValidateOTPVerificationRequestWsModel(
            certificate = ValidateOTPVerificationCertificateWsModel(otpCode = otpCode)
        )
        val analyticsEvent = AnalyticsEvent(
            type = getFormattedString(
                authenticationConfig,
                servicesSetupDataService,
                WsEndpoint.VALIDATE_OTP_VERIFICATION
            )
        ).apply {
            addToKvStore("rescue_media", media.toString())
        }

        // The flow is the same as verifyOtpMedia, but it uses the VALIDATE_OTP_VERIFICATION event
        // and the phone or email verification endpoints.
        return authenticationCallback.fromResolved(
            key = tokenKey,
            onEmpty = {
                DataResult.Failure(
                    error = DataError.AppError(AuthOtpError.DataErrorWithCode("no_token", null))
                )
            },
            onValue = { bearerToken ->
                val wsResult = AnalyticsCall.execute(call = {
                    when (media) {
                        RescueMedia.PHONE_NUMBER -> {
                            // The request, token and label are passed unchanged; only the endpoint
                            // differs between the two branches.
                            getApi().validatePhoneCode(bearerToken, buildCacheKey(), request)
                        }

                        RescueMedia.EMAIL -> {
                            getApi().validateEmailCode(bearerToken, buildCacheKey(), request)
                        }
                    }
                }, methodParameters = analyticsEvent)
                val dataResult: DataResult<*, DataError<*>> = when (wsResult) {
                    is WsResult.Success -> DataResult.Success(Unit)
                    is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)

                    is WsResult.Failure -> DataResult.Failure(wsResult.error)
                }

                authenticationCallback.analyticsCall.onReportResult(analyticsEvent, dataResult)
                dataResult
            }
        )
    }

    /**
     * Turns a failed HTTP response into a SecurityError when its error body parses into an
     * AscErrorResponseWsModel that holds an error model. In every other case it returns the error
     * already carried by wsError, so the result is always a Failure.
     */
    private fun toFailure(
        wsError: WsResult.FailureWithResult<*, DataError<*>>
    ): DataResult.Failure<DataError<*>> {
        // The result is cast to a Retrofit Response to reach the error body. With no error body,
        // the original error is kept and nothing is parsed.
        val responseBody =
            (wsError.result as Response<*>).errorBody() ?: return DataResult.Failure(wsError.error)

        return try {
            // A fresh Gson reads the character stream directly. The stream can be consumed only
            // once, so the error body cannot be read again after this call.
            val ascError = Gson().fromJson(
                responseBody.charStream(),
                AscErrorResponseWsModel::class.java
            )

            val errorWsModel = ascError?.ascErrorWsModel
            if (errorWsModel != null) {
                // The server's code and message are copied as given, and either may be null if the
                // JSON omitted them.
                val securityError = SecurityError(errorWsModel.code, errorWsModel.message)

                // Wrapping it as WsError rather than AppError marks the failure as coming from the
                // server's error payload.
                DataResult.Failure(DataError.WsError(securityError))
            } else {
                // A body that parses but lacks the inner error model, for example an empty JSON
                // object, keeps the original error.
                DataResult.Failure(wsError.error)
            }
        } catch (e: Exception) {
            // Any exception thrown while parsing or reading the stream, such as malformed JSON, is
            // swallowed and the original error is returned instead.
            DataResult.Failure(wsError.error)
        }
    }
}
