/*
 * Calls the CAS authentication web services for token creation (legacy and v4), OTP generation and
 * validation, and the user profile, and turns each Retrofit outcome into a DataResult carrying an
 * AuthError or AuthOtpError. Settings come from authenticationConfig.casConfig. casMode chooses
 * which of three lazily built Retrofit instances backs casWebService, and which analytics name
 * format is used. casVersion chooses the header values sent. Every public call switches to
 * dispatcherIO, wraps the request in AnalyticsCall.execute with an AnalyticsEvent, maps the
 * WsResult, and then reports the final DataResult to authenticationCallback.analyticsCall before
 * returning it.
 */
package com.dalrera.android.services.authent.ws.cas

import analytics.AnalyticsCall
import analytics.AnalyticsEvent
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import app.selfcare.buildCreateTokenEvents
import authmodel.AuthError
import authmodel.AuthErrorType
import authmodel.AuthOtpError
import model.UpsLightContent
import com.dalrera.android.services.account.sfr.remote.api.F5Exception
import com.dalrera.android.services.authent.R
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.authent.model.TokenResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import app.network.json.createConverterFactory
import app.network.json.json
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.slf4j.LoggerFactory
import retrofit2.Retrofit
import setup.ServicesSetupDataService
import wsresult.WsResultMapper
import java.util.Locale

/**
 * dispatcherIO can be injected, so tests can run the suspend calls on another dispatcher.
 * Endpoints, Retrofit instances and casWebService are all lazy, so none of them is built until the
 * first call that needs it.
 */
internal class CasWsProvider(
        internal val authenticationConfig: AuthenticationConfig,
        private val authenticationCallback: AuthenticationCallback,
        private val servicesSetupDataService: ServicesSetupDataService,
        private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        /**
         * Sent as the mode parameter by createTokenV4 when autoGenerateOTP is true;
         * CREATE_TOKEN_MODE_BACKGROUND is sent when it is false.
         */
        private const val CREATE_TOKEN_MODE_AUTO_OTP = "auto"
        private const val CREATE_TOKEN_MODE_BACKGROUND = "manual"
        private val LOGGER = LoggerFactory.getLogger(CasWsProvider::class.java)
        /**
         * Key under which the login is stored in the AnalyticsEvent of the token and OTP calls;
         * fetchUserProfile does not add it.
         */
        private const val KV_CAS_LOGIN = "login"
    }

    /**
     * Read from servicesSetupDataService on first access and then kept for the life of this
     * provider, so later setup changes are not seen; the same holds for the VIP and mail
     * endpoints.
     */
    private val casEndPoint: String? by lazy {
        servicesSetupDataService.getCasEndPoint()
    }

    private val casVipEndPoint: String? by lazy {
        servicesSetupDataService.getCasVipEndPoint()
    }

    private val casMailEndPoint: String? by lazy {
        servicesSetupDataService.getCasMailEndPoint()
    }

    /**
     * Used for casMode 1 and 2. Its client is derived from authenticationCallback.okHttpClient
     * through newBuilder when one is supplied, otherwise it is a default OkHttpClient.
     */
    private val vipRetrofitInstance: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(HtmlFallbackConverterFactory(createConverterFactory()))
            .baseUrl(casVipEndPoint)
            .client((authenticationCallback.okHttpClient?.newBuilder() ?: OkHttpClient.Builder()).build())
            .build()
    }

    /**
     * Default instance, used for casMode 0 and any mode other than 1, 2 or 3, and always by
     * fetchUserProfile.
     */
    private val retrofitInstance: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(HtmlFallbackConverterFactory(createConverterFactory()))
            .baseUrl(casEndPoint)
            .client((authenticationCallback.okHttpClient?.newBuilder() ?: OkHttpClient.Builder()).build())
            .build()

    }

    /**
     * Used only for casMode 3.
     */
    private val mailRetrofitInstance: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(HtmlFallbackConverterFactory(createConverterFactory()))
            .baseUrl(casMailEndPoint)
            .client((authenticationCallback.okHttpClient?.newBuilder() ?: OkHttpClient.Builder()).build())
            .build()

    }

    /**
     * casMode is read once, when this is first accessed, so changing casConfig.casMode afterwards
     * does not move token or OTP calls to another endpoint.
     */
    internal val casWebService: CasWebService by lazy {
        resolveRetrofitInstance(authenticationConfig.casConfig.casMode).create(CasWebService::class.java)
    }

    /**
     * Builds an HTTP Basic credential from the app's clientId and clientSecret; returns null when
     * either one is missing, so callers then send no value.
     */
    internal fun createCasApplicationValue(): String? {
        val clientId = authenticationConfig.casConfig.clientId
        val clientSecret = authenticationConfig.casConfig.clientSecret
        return if (clientId != null && clientSecret != null) {
            Credentials.basic(clientId, clientSecret)
        } else {
            null
        }
    }

    /**
     * Chooses what goes in the Basic auth slot. Versions 1, 2, 4, 3.1 and 3.2 put the user's login
     * and password there. Version 3 puts the app credential there instead, and createSecret then
     * carries the user's credential. Example: with "3", casBasicAuth is the app value and secret
     * is the user value; with "4" the two are swapped. Unknown versions yield null.
     */
    internal fun createCasBasicAuth(login: String, password: String, casVersion: String): String? {
        return when (casVersion) {
            "1",
            "2",
            "4",
            "3.1",
            "3.2" -> Credentials.basic(login, password)
            "3" -> createCasApplicationValue()
            else -> null
        }
    }

    /**
     * Counterpart of createCasBasicAuth: versions 1 and 2 send no secret, version 3 sends the
     * user's credential, and 4, 3.1 and 3.2 send the app credential from
     * createCasApplicationValue.
     */
    internal fun createSecret(login: String, password: String, casVersion: String): String? {
        return when (casVersion) {
            "1",
            "2" -> null
            "3" -> Credentials.basic(login, password)
            "4",
            "3.1",
            "3.2" -> createCasApplicationValue()
            else -> null
        }
    }

    /**
     * Minor versions pass through unchanged; any other value gets ".0" appended, so "4" becomes
     * "4.0" and "2" becomes "2.0".
     */
    internal fun createWsVersion(casVersion: String): String? {
        return when (casVersion) {
            "3.1" -> "3.1";
            "3.2" -> "3.2";
            else -> casVersion + ".0"
        }
    }


    /**
     * Legacy token creation. On success it returns TokenResult.Token. HTTP 401 maps to
     * INVALID_CAS_SECRET, and the server error codes are read from the error body when that body
     * can be parsed.
     */
    @WorkerThread
    suspend fun createToken(login: String, password: String, fingerprint: String?): DataResult<TokenResult, DataError<AuthError>> = withContext(dispatcherIO) {

        val casVersion = authenticationConfig.casConfig.casVersion
        val mode = authenticationConfig.casConfig.casMode

        // The analytics name combines the token service name with the mode-specific format and the
        // CAS version; see resolveTypeWs.
        val analyticsEvent = AnalyticsEvent(resolveTypeWs(R.string.ws_name_token, mode, casVersion))
        analyticsEvent.addToKvStore(KV_CAS_LOGIN, login)

        // isMobileCASVip is set only for mode 2 and is null otherwise, even for mode 1, which uses
        // the same VIP Retrofit instance.
        val result = AnalyticsCall.execute(call = {

            casWebService.createToken(
                casBasicAuth = this@CasWsProvider.createCasBasicAuth(login, password, casVersion),
                secret = this@CasWsProvider.createSecret(login, password, casVersion),
                fingerprint = fingerprint,
                isMobileCASVip = if (mode == 2) true else null,
                wsVersion = this@CasWsProvider.createWsVersion(casVersion),
                // one day, in seconds
                sessionTimeout = 86400L
            )
        }, methodParameters = analyticsEvent)

        when (result) {
            is WsResult.Success -> {
                val body: CreateTokenResponse? = result.result.body()
                // An empty token string is treated the same as a missing one.
                val token = body?.createToken?.token.takeUnless { it.isNullOrEmpty() }
                when {
                    // A missing body gives EMPTY_RESPONSE, while a body without a usable token
                    // gives NO_VALID_DATA.
                    body == null -> DataResult.Failure(DataError.AppError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_EMPTY_RESPONSE)))
                    token == null -> DataResult.Failure(DataError.AppError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_DATA)))
                    else -> {
                        // token valid for one day
                        val expirationTime = System.currentTimeMillis() + 86_400_000L
                        // The expiration is computed on the device when the response arrives, not
                        // read from the body. It is 86,400,000 ms, which is the 86400 s
                        // sessionTimeout that was sent.
                        DataResult.Success(TokenResult.Token(token = token, expirationTimestamp = expirationTime))
                    }
                }
            }
            is WsResult.FailureWithResult -> {
                // A 401 is mapped directly, without reading the error body.
                if (result.result.code() == 401) {
                    DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.INVALID_CAS_SECRET)))
                } else {
                    // The error body is decoded as CreateTokenResponse. If the body, createToken
                    // or its code is missing, the ?: falls back to the original result.error. Any
                    // exception while reading or decoding becomes NO_VALID_JSON, carrying the
                    // original request exception.
                    try {
                        (result.result.errorBody()?.let {
                            val jsonResult = json.decodeFromString<CreateTokenResponse>(it.string())
                            jsonResult.createToken?.let { createToken ->
                                createToken.code?.let { code ->
                                    DataResult.Failure(DataError.WsError(AuthError.fromCode(code, createToken.message)))
                                }
                            }
                        }) ?: DataResult.Failure(result.error)
                    } catch (e: Exception) {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_JSON), result.error.exception))
                    }
                }
            }
            is WsResult.Failure -> {
                val exception = result.error.exception
                when {
                    // F5Exception is kept as the cause of an F5_EXCEPTION error.
                    exception is F5Exception -> {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.F5_EXCEPTION), exception))
                    }
                    // A SerializationException here comes from decoding the success body, and it
                    // is reported as NO_VALID_JSON rather than as a generic failure.
                    exception is SerializationException -> {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_JSON), exception))
                    }
                    else -> {
                        DataResult.Failure(result.error)
                    }
                }
            }
        }.also {
            // Analytics receives the mapped DataResult, not the raw WsResult.
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, it)
        }
    }

    /**
     * Token creation for the v4 service. Unlike createToken, it sends appID and mode, and it sends
     * no VIP flag. The result may be TokenResult.NeedOTP when the server asks for an OTP step.
     */
    @WorkerThread
    suspend fun createTokenV4(login: String,
                              password: String,
                              autoGenerateOTP: Boolean,
                              fingerprint: String?
    ): DataResult<TokenResult, DataError<AuthError>> = withContext(dispatcherIO) {

        val casVersion = authenticationConfig.casConfig.casVersion
        val mode = authenticationConfig.casConfig.casMode
        val resName: String = resolveTypeWs(R.string.ws_name_token, mode, casVersion)

        val analyticsEvent = AnalyticsEvent(resName)
        analyticsEvent.addToKvStore(KV_CAS_LOGIN, login)
        // Filled only in the NeedOTP branch below, and emitted after the result report in the
        // final also block.
        var listEvents = listOf<Event>()

        val result = AnalyticsCall.execute(call = {

            casWebService.createTokenV4(
                casBasicAuth = this@CasWsProvider.createCasBasicAuth(login, password, casVersion),
                secret = this@CasWsProvider.createSecret(login, password, casVersion),
                fingerprint = fingerprint,
                wsVersion = this@CasWsProvider.createWsVersion(casVersion),
                // one day, in seconds
                sessionTimeout = 86400L,
                appID = authenticationConfig.tokenConfig.appId,
                mode = if (autoGenerateOTP) CREATE_TOKEN_MODE_AUTO_OTP else CREATE_TOKEN_MODE_BACKGROUND
            )
        }, methodParameters = analyticsEvent)

        when (result) {
            is WsResult.FailureWithResult -> {
                if (result.result.code() == 401) {
                    DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.INVALID_CAS_SECRET)))
                } else {
                    try {
                        (result.result.errorBody()?.let {
                            // v4 errors use a different envelope, CasErrorResponseWsModel, whose
                            // casErrorWsModel holds the code and message passed to
                            // AuthError.fromCode.
                            val jsonResult = json.decodeFromString<CasErrorResponseWsModel>(it.string())
                            jsonResult.casErrorWsModel?.let { createToken ->
                                createToken.code?.let { code ->
                                    DataResult.Failure(DataError.WsError(AuthError.fromCode(code, jsonResult.casErrorWsModel?.message)))
                                }
                            }
                        }) ?: DataResult.Failure(result.error)
                    } catch (e: Exception) {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_JSON), result.error.exception))
                    }
                }
            }
            is WsResult.Failure -> {
                val exception = result.error.exception
                when {
                    exception is F5Exception -> {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.F5_EXCEPTION), exception))
                    }
                    exception is SerializationException -> {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_JSON), exception))
                    }
                    else -> {
                        DataResult.Failure(result.error)
                    }
                }
            }
            is WsResult.Success -> {
                val body: CreateTokenV4WsModel? = result.result.body()
                body?.let {
                    // toTokenResult decides between Token and NeedOTP. A null reponse, or a null
                    // conversion, yields NO_VALID_DATA.
                    val dataResult = it.reponse?.toTokenResult()
                    if (dataResult == null) {
                        DataResult.Failure(DataError.AppError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_DATA)))
                    } else {
                        if (dataResult is TokenResult.NeedOTP) {
                            // The extra analytics events are built from the OTP notification and
                            // the list of offered medias.
                            listEvents = buildCreateTokenEvents(
                                    resName,
                                    body.reponse?.otpData?.notification,
                                    body.reponse?.otpData?.medias)
                        }
                        DataResult.Success(dataResult)
                    }
                } ?: run {
                    DataResult.Failure(DataError.AppError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_EMPTY_RESPONSE)))
                }
            }
        }.also {
            // The result is reported first and the OTP events follow, in list order; the list is
            // empty unless an OTP was needed.
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, it)
            listEvents.forEach { event ->
                authenticationCallback.analyticsCall.onEvent(event)
            }
        }
    }

    /**
     * Always uses the default instance through resolveRetrofitInstance(0), whatever casMode is. It
     * creates a new CasWebService proxy on every call and passes the token as apiKey.
     */
    suspend fun fetchUserProfile(token: String): DataResult<UpsLightContent, DataError<AuthError>> = withContext(dispatcherIO) {

        // default CAS mode
        val retrofit = resolveRetrofitInstance(0)

        // Unlike the token calls, the analytics name is the plain resource string, not formatted
        // by mode or version, and no login is stored.
        val analyticsEvent = AnalyticsEvent(authenticationConfig.context.getString(R.string.ws_name_user_profile))

        val result = AnalyticsCall.execute(call = {

            retrofit.create(CasWebService::class.java).fetchUserProfile(
                apiKey = token
            )

        }, methodParameters = analyticsEvent)

        when (result) {
            is WsResult.Success -> {
                // A missing body and a body whose ficheAccountManagerAndroid is absent or converts
                // to null both give EMPTY_RESPONSE.
                result.result.body()?.let { body ->
                    val upsLightContent = body.ficheAccountManagerAndroid?.toUpsLightContent()
                    if (upsLightContent != null) {
                        DataResult.Success(upsLightContent)
                    } else {
                        DataResult.Failure(DataError.AppError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_EMPTY_RESPONSE)))
                    }
                } ?: run {
                    DataResult.Failure(DataError.AppError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_EMPTY_RESPONSE)))
                }
            }
            is WsResult.FailureWithResult -> {
                // HTTP error responses are passed through as-is; there is no 401 or error-body
                // mapping here.
                DataResult.Failure(result.error)
            }
            is WsResult.Failure -> {
                val exception = result.error.exception
                when {
                    // There is no F5Exception case here, so such failures pass through unchanged
                    // in the else branch.
                    exception is SerializationException -> {
                        DataResult.Failure(DataError.WsError(AuthError(AuthErrorType.EVENT_VALUE_ERROR_NO_VALID_JSON), exception))
                    }
                    else -> {
                        DataResult.Failure(result.error)
                    }
                }
            }
        }.also {
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, it)
        }
    }

    /**
     * Maps casMode to a Retrofit instance: 1 or 2 gives the VIP instance, 3 gives the mail
     * instance, and anything else, including 0 and negatives, gives the default instance.
     */
    private fun resolveRetrofitInstance(mode: Int): Retrofit {
        return when (mode) {
            // VIP modes
            1,
            2 -> vipRetrofitInstance
            // mail mode
            3 -> mailRetrofitInstance
            else -> retrofitInstance
        }
    }

    /**
     * Builds the analytics name by formatting the service name and casVersion into a mode-specific
     * format string, with the same mode grouping as resolveRetrofitInstance. Example: mode 2 and
     * version "4" use ws_format_vip with arguments (name, "4"). Locale.US keeps the output
     * independent of the device locale.
     */
    private fun resolveTypeWs(@StringRes resId: Int, mode: Int, casVersion: String): String {
        val context = authenticationConfig.context
        val name = context.getString(resId)
        return when (mode) {
            1,
            2 ->
                String.format(Locale.US, context.getString(R.string.ws_format_vip), name, casVersion)
            3 ->
                String.format(Locale.US, context.getString(R.string.ws_format_mail), name, casVersion)
            else ->
                String.format(Locale.US, context.getString(R.string.ws_format_default), name, casVersion)
        }
    }

    /* ---------------------------
     * OTP
     * ---------------------------
     */
    /**
     * Appel du ws de demande de génération d'un OTP d'authentification
     * @param login identifiant
     * @param challenge défi
     * @param otpMedia méthode qui recevra le code
     */
    suspend fun generateOtpToLogin(login: String,
                                   challenge: String,
                                   otpMedia: OTPMedia?,
                                   fingerprint: String?
    ): DataResult<OTPResult.OTPNotification, DataError<out AuthOtpError>> = withContext(dispatcherIO) {

        // Only the app credential is sent to authenticate this request; the user's password plays
        // no part, and the login is used only for analytics.
        val casVersion = authenticationConfig.casConfig.casVersion
        val mode = authenticationConfig.casConfig.casMode
        val resName: String = resolveTypeWs(R.string.ws_name_otp_generate, mode, casVersion)

        val analyticsEvent = AnalyticsEvent(resName)
        analyticsEvent.addToKvStore(KV_CAS_LOGIN, login)
        var listEvents = listOf<Event>()
        // When otpMedia is null, the request still carries the nested media object, with a null
        // media value.
        val result = AnalyticsCall.execute(call = {
            casWebService.generateOtpToLogin(
                    casAppValue = createCasApplicationValue(),
                    fingerprint = fingerprint,
                    version = createWsVersion(casVersion),
                    generateOtpToLoginRequestWsModel = GenerateOtpToLoginRequestWsModel(

                            challenge = challenge,
                            certificate = GenerateOtpToLoginSecurityWsModel(

                                    GenerateOtpToLoginMediaNameWsModel(
                                            media = otpMedia?.media)))

            )
        }, methodParameters = analyticsEvent)

        // HTTP error responses are mapped by WsResultMapper, while transport or decoding failures
        // are passed through without F5 or serialization mapping.
        when (result) {
            is WsResult.FailureWithResult -> {
                WsResultMapper.mapFailureWithResult(result)
            }
            is WsResult.Failure -> {
                DataResult.Failure(result.error)
            }
            is WsResult.Success -> {
                result.result.body()?.let {
                    // The events are built before the body is validated, so they are still emitted
                    // when toOTPNotification returns null.
                    listEvents = buildCreateTokenEvents(resName,
                            it.reponse?.otpData?.notification)

                    val returnedResult = it.toOTPNotification()
                    if (returnedResult != null) {
                        DataResult.Success(returnedResult)
                    } else {
                        // A body that cannot be turned into an OTPNotification gives
                        // EmptyErrorCode, whereas a missing body gives the "empty_body" code
                        // below.
                        DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode))
                    }
                } ?: run {
                    DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null)))
                }
            }
        }.also {
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, it)
            listEvents.forEach { event ->
                authenticationCallback.analyticsCall.onEvent(event)
            }
        }
    }

    /**
     * Appel du ws de validation d'un OTP d'authentification
     * @param login identifiant
     * @param challenge défi
     * @param otpCode code que l'utilisateur a effectivement reçu et donné
     */
    suspend fun validateOtpToLoginV4(login: String,
                                     challenge: String,
                                     otpCode: String,
                                     fingerprint: String?
    ): DataResult<TokenResult.Token, DataError<out AuthOtpError>> = withContext(dispatcherIO) {

        // As with OTP generation, only the app credential is sent. The challenge returned earlier
        // must be passed back together with the code the user entered.
        val casVersion = authenticationConfig.casConfig.casVersion
        val mode = authenticationConfig.casConfig.casMode
        val resName: String = resolveTypeWs(R.string.ws_name_otp_validate, mode, casVersion)

        val analyticsEvent = AnalyticsEvent(resName)
        analyticsEvent.addToKvStore(KV_CAS_LOGIN, login)

        val result = AnalyticsCall.execute(call = {
            casWebService.validateOtpToLogin(
                    casAppValue = createCasApplicationValue(),
                    fingerprint = fingerprint,
                    version = createWsVersion(casVersion),
                    validateOtpToLoginRequestWsModel = ValidateOtpToLoginRequestWsModel(
                            challenge = challenge,
                            certificate = ValidateOtpToLoginOtpDataWsModel(
                                    ValidateOtpToLoginValidationWsModel(
                                            otpCode)))
            )
        }, methodParameters = analyticsEvent)

        when (result) {
            is WsResult.FailureWithResult -> {
                WsResultMapper.mapFailureWithResult(result)
            }
            is WsResult.Failure -> {
                DataResult.Failure(result.error)
            }
            is WsResult.Success -> {
                result.result.body()?.let {
                    // A blank or missing token gives the "wrong_json" error instead of a Token.
                    val nullableString = it.reponse?.authentification?.token.takeIf { s -> !s.isNullOrBlank() }
                    if (nullableString != null) {
                        // The non-null assertions hold here because a non-null token implies that
                        // both reponse and authentification are present.
                        DataResult.Success(it.reponse!!.authentification!!.toTokenResult(nullableString))
                    } else {
                        DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("wrong_json", null)))
                    }
                } ?: run {
                    DataResult.Failure(DataError.AppError(AuthOtpError.DataErrorWithCode("empty_body", null)))
                }
            }
        }.also {
            // Only the result is reported; this call produces no extra analytics events.
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, it)
        }
    }

}
