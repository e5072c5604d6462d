/*
 * Runs the OTP sign-in calls (email login, phone OTP request, OTP verification and account check)
 * against a web service and reports each call to the tracker supplied by the authentication
 * callback. Each public suspend method moves to the IO context, builds a request body and an
 * analytics event named after a formatted URL, and runs the API call through
 * AnalyticsCall.execute. It then maps the WsResult into a DataResult and tracks the request. The
 * two OTP-issuing calls then also track the events derived from the response. All methods share
 * one lazily built Retrofit instance and API proxy, and every call sends a Basic credentials
 * header read from the configuration.
 */
package app.auth2

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import app.selfcare.AuthEventFactory
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import com.google.gson.GsonBuilder
import endpoint.ContextProvider
import authmodel.AuthOtpError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapping.WsResultMapper
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import setup.ServicesSetupDataService

/**
 * The dispatcher defaults to Dispatchers.IO and can be replaced, for example by a test dispatcher,
 * because every public method runs its whole body inside withContext on it.
 */
internal class OtpAuthRepository(
    private val authenticationConfig: AuthenticationConfig,
    private val authenticationCallback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
    /**
     * Nothing is built at construction time: the Retrofit instance, with its base URL and HTTP
     * client, is created on the first access, and any error from that setup surfaces on the first
     * API call instead of in the constructor.
     */
    private val retrofitLazy: Lazy<Retrofit> = lazy { createRetrofit() }
    /**
     * Creating the API proxy reads retrofit, so the first access to api also triggers
     * createRetrofit; both holders then keep their single instances for the repository's lifetime.
     */
    private val apiLazy: Lazy<MitanixManager> = lazy { retrofit.create(MitanixManager::class.java) }
    private val retrofit: Retrofit by retrofitLazy
    private val api: MitanixManager by apiLazy

    /**
     * Build Basic Auth header value from authentication configuration
     * Value looks like "Basic dGVzdHVzZXI6dGVzdHBhc3M="
     *
     * @return Basic Auth header value, or null if the login or the password is missing
     */
    private fun buildBasicCredentials(): String? {
        // The header is built only when both username and password are non-null; if either is
        // missing the result is null. It is rebuilt from the configuration on every request rather
        // than cached.
        return authenticationConfig.credentials().username()?.let { login ->
            authenticationConfig.credentials().password()?.let { password ->
                Credentials.basic(username = login, password = password)
            }
        }
    }

    /**
     * Create [Retrofit] instance
     * It will reuse the HTTP client if available, otherwise a new one is created.
     */
    private fun createRetrofit(): Retrofit {
        // When the callback supplies a client, newBuilder keeps that client's settings and shares
        // its connection pool; otherwise a plain default builder is used.
        val okHttpBuilder = authenticationCallback.httpClient()?.newBuilder() ?: OkHttpClient.Builder()
        // The base URL comes from AuthEventFactory.getSetupToken; Retrofit rejects a malformed
        // base URL, and that failure would appear on first use because this runs lazily.
        return Retrofit.Builder()
            .baseUrl(
                AuthEventFactory
                    .getSetupToken(authenticationConfig, servicesSetupDataService)
            )
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(okHttpBuilder.build())
            .build()
    }

    /**
     * Authenticate by email.
     *
     * @param token Token passed to the web service.
     * @return Data result with the [OTPResult]
     */
    suspend fun authenticateByEmail(token: String, phone: String, email: String): DataResult<OTPResult, DataError<*>> =
        withContext(dispatcherIO) {
            // The request body carries only the email; the phone number is used only for analytics
            // and the OTP events.
            val body = GenerateConfirmContactMailOTPRequestWsModel(email)
            // This URL only names the analytics event and feeds createOtpEvents below; the request
            // itself is routed by the api method.
            val url = AuthEventFactory.getFormattedString(authenticationConfig, servicesSetupDataService, ContextProvider.EMAIL_LOGIN)
            val analyticsEvent = AnalyticsEvent(url).also { event ->
                event.addToKvStore("login", phone)
                // The email is recorded as a sensitive parameter, whereas the phone goes into the
                // plain key-value store.
                event.addSensitiveParameter("email", email)
            }
            // Stays empty unless the call succeeds with a non-null response, so failures track
            // only the request and no OTP events.
            var events: List<Event> = emptyList()
            // The lambda is run by AnalyticsCall.execute with the event, and buildBasicCredentials
            // is evaluated inside it, so a missing login or password sends a null header instead
            // of failing here.
            val result: DataResult<OTPResult, DataError<*>> = when (val wsResult = AnalyticsCall.execute(
                { api.emailLogin(buildBasicCredentials(), token, body) },
                analyticsEvent
            )) {
                is WsResult.Success -> {
                    // A success with no body or no response field is treated as an app error with
                    // code "empty_body".
                    val otpResponse = wsResult.result.body()?.response
                    if (otpResponse != null) {
                        // Events are built before the result is chosen, so they are tracked even
                        // when the outcome is NoOTPNeeded or the EmptyErrorCode failure.
                        events = AuthEventFactory.createOtpEvents(
                            url,
                            otpResponse.notification,
                            otpResponse.certificate,
                            mapOf("login" to phone)
                        )
                        val model = otpResponse.notification
                        // The certificate check comes first and wins: with certificate.safe =
                        // false and a non-null notification the result is still NoOTPNeeded. A
                        // null certificate or a null or true safe falls through to the
                        // notification check.
                        if (otpResponse.certificate?.safe == false) {
                            // A certificate with safe == false means no OTP is needed
                            DataResult.Success(OTPResult.NoOTPNeeded)
                        } else if (model != null) {
                            // The media, notification and address fields of the notification model
                            // are copied into the OTPNotification result.
                            with(model) {
                                DataResult.Success(
                                    OTPResult.OTPNotification(
                                        media = media,
                                        notification = notification,
                                        address = address
                                    )
                                )
                            }
                        } else {
                            // Reached when the certificate does not mark the call as safe = false
                            // and no notification was returned.
                            DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode))
                        }
                    } else {
                        DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null)))
                    }
                }
                is WsResult.FailureWithResult -> WsResultMapper.toDataResult(wsResult)
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            // The request is tracked first and the OTP events after it, both after the result is
            // fixed and still on the IO context.
            authenticationCallback.tracker().trackRequest(analyticsEvent, result)
            events.forEach { x: Event ->
                authenticationCallback.tracker().trackEvent(x)
            }

            result
        }

    /**
     * Request the OTP.
     *
     * @param login Login
     * @return Data result with the [OTPResult]
     */
    suspend fun requestOtp(login: String): DataResult<OTPResult, DataError<*>> = withContext(dispatcherIO) {
        // Same flow as authenticateByEmail, but the body carries the login and no sensitive
        // parameter is added.
        val body = GenerateConfirmContactPhoneOTPRequestWsModel(login)
        val url = AuthEventFactory.getFormattedString(authenticationConfig, servicesSetupDataService, ContextProvider.REQUEST_OTP)
        val analyticsEvent = AnalyticsEvent(url).also { event ->
            event.addToKvStore("login", login)
        }
        var events: List<Event> = emptyList()
        val result: DataResult<OTPResult, DataError<*>> = when (val wsResult = AnalyticsCall.execute(
            { api.requestOtp(buildBasicCredentials(), body) },
            analyticsEvent
        )) {
            is WsResult.Success -> {
                val xs = wsResult.result.body()?.response

                when {
                    // A missing body or response field fails with "empty_body", and no events are
                    // built.
                    xs == null -> { DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null))) }
                    else -> {
                        events = AuthEventFactory.createOtpEvents(
                            url,
                            xs.notification,
                            xs.certificate,
                            mapOf("login" to login)
                        )
                        val model = xs.notification
                        when {
                            // Same precedence as the email flow: safe == false gives NoOTPNeeded
                            // before the notification is looked at.
                            xs.certificate?.safe == false -> { DataResult.Success(OTPResult.NoOTPNeeded) }
                            model != null -> with(model) {
                                DataResult.Success(
                                    OTPResult.OTPNotification(
                                        media = media,
                                        notification = notification,
                                        address = address
                                    )
                                )
                            }
                            else -> { DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode)) }
                        }
                    }
                }
            }
            is WsResult.FailureWithResult -> WsResultMapper.toDataResult(wsResult)
            is WsResult.Failure -> DataResult.Failure(wsResult.error)
        }

        authenticationCallback.tracker().trackRequest(analyticsEvent, result)
        // Each derived event is tracked after the request, in list order.
        events.forEach { authenticationCallback.tracker().trackEvent(it) }

        result
    }

    /**
     * Verify the OTP.
     *
     * @param token Token passed to the web service.
     * @param login Login.
     * @param otpCode User OTP typed.
     * @return Data result Success if OTP verification succeeded.
     */
    suspend fun verifyOtp(token: String, login: String, otpCode: String, entryPoint: String): DataResult<Unit, DataError<*>> =
        withContext(dispatcherIO) {
            // The body carries the typed code and the entry point; the token is sent as a separate
            // argument and the login only labels analytics.
            val body = ValidateContactMailOTPRequestWsModel(otpCode, entryPoint)
            val url = AuthEventFactory.getFormattedString(authenticationConfig, servicesSetupDataService, ContextProvider.VERIFY_OTP)
            val analyticsEvent = AnalyticsEvent(url).also { event ->
                event.addToKvStore("login", login)
            }
            val result: DataResult<Unit, DataError<*>> = when (val wsResult = AnalyticsCall.execute(
                { api.verifyOtp(buildBasicCredentials(), token, body) },
                analyticsEvent
            )) {
                is WsResult.Success -> {
                    // Only a response of exactly true succeeds; false, a null response or a
                    // missing body all give "wrong_response". For example, a body whose response
                    // is false fails.
                    when (wsResult.result.body()?.response) {
                        true -> DataResult.Success(Unit)
                        else -> {
                            // The whole body's toString is stored under the key "reponse" before
                            // tracking, so it travels with the request trace; with no body the
                            // value is null.
                            analyticsEvent.addToKvStore("reponse", wsResult.result.body()?.toString())
                            DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("wrong_response", null)))
                        }
                    }
                }
                is WsResult.FailureWithResult -> WsResultMapper.toDataResult(wsResult)
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }
            // Unlike the OTP-issuing calls, verification tracks only the request and builds no OTP
            // events.
            authenticationCallback.tracker().trackRequest(analyticsEvent, result)

            result
        }

    /**
     * Validate the OTP and account.
     *
     * @param login Login
     * @param otpCode User OTP typed.
     * @return Data result Success if OTP and login validation succeeded.
     */
    suspend fun checkAccount(
        login: String,
        otpCode: String
    ): DataResult<Unit, DataError<*>> = withContext(dispatcherIO) {
        // The body carries both the login and the typed code, and no token is sent.
        val body = ValidateContactPhoneOTPRequestWsModel(login, otpCode)
        val url = AuthEventFactory.getFormattedString(authenticationConfig, servicesSetupDataService, ContextProvider.CHECK_ACCOUNT)
        val analyticsEvent = AnalyticsEvent(url).also { event ->
            event.addToKvStore("login", login)
        }
        val result: DataResult<Unit, DataError<*>> = when (val wsResult = AnalyticsCall.execute(
            { api.checkAccount(buildBasicCredentials(), body) },
            analyticsEvent
        )) {
            is WsResult.Success -> {
                // Same rule as verifyOtp: only a response of exactly true counts as success.
                when (wsResult.result.body()?.response) {
                    true -> DataResult.Success(Unit)
                    else -> {
                        analyticsEvent.addToKvStore("reponse", wsResult.result.body()?.toString())
                        DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("wrong_response", null)))
                    }
                }
            }
            is WsResult.FailureWithResult -> WsResultMapper.toDataResult(wsResult)
            is WsResult.Failure -> DataResult.Failure(wsResult.error)
        }
        // Failures from the web service reach the tracker unchanged through the FailureWithResult
        // mapping or the passed-through error.
        authenticationCallback.tracker().trackRequest(analyticsEvent, result)

        result
    }

    companion object {
        private val logger = LoggerFactory.getLogger(OtpAuthRepository::class.java)
    }
}
