/*
 * Wraps the ASC password web service for changing, resetting and describing passwords, and for the
 * OTP steps of a reset. Apart from changePassword's empty-token branch, each public suspend method
 * runs on the injected IO context and follows the same steps. It creates an analytics event named
 * by the KPI for its end mode, runs the Retrofit call through AnalyticsCall.execute, maps the
 * WsResult into a DataResult, reports that result on the same event and returns it. The Retrofit
 * instance and the shared service proxy are built lazily on first use, while header values are
 * computed on each call. Password failures go through the local error-body parser, and OTP and
 * auth failures go through WsResultMapper.
 */
package com.dalrera.android.services.authent.ws.asc

import analytics.AnalyticsEvent
import analytics.AnalyticsCall
import androidx.annotation.WorkerThread
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.WsResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import auth.messages.AppLabelProvider
import authmodel.AuthOtpError
import auth.errors.PasswordError
import auth.errors.PasswordErrorCode
import domain.PasswordRule
import model.WsAuthError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import constants.AscEndMode.CHANGE_PASSWORD
import constants.AscEndMode.CHANGE_PASSWORD_V2
import constants.AscEndMode.GENERATE_OTP_TO_RESET_PASSWORD
import constants.AscEndMode.GET_MEDIA_FOR_RESET_PASSWORD_V2
import constants.AscEndMode.GET_OTP_MEDIAS_TO_RESET_PASSWORD
import constants.AscEndMode.GET_PASSWORD_RULES
import constants.AscEndMode.GET_PASSWORD_RULES_V2
import constants.AscEndMode.RESET_PASSWORD
import constants.AscEndMode.RESET_PASSWORD_V2
import constants.AscEndMode.VALIDATE_OTP_TO_RESET_PASSWORD
import app.selfcare.buildOtpEvents
import app.selfcare.getFormattedString
import app.selfcare.getSetupToken
import app.selfcare.fromResolved
import mapping.toOtpMedia
import mapping.toPasswordErrorCode
import okhttp3.Credentials
import okhttp3.OkHttpClient
import wsresult.WsResultMapper
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import setup.ServicesSetupDataService
import org.slf4j.LoggerFactory

/**
 * WebService parsing for ASC authentication
 */
internal class PasswordWsProvider(
    private val authenticationConfig: AuthenticationConfig,
    private val authenticationCallback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {

    /**
     * Built once, on first access. When the callback supplies an OkHttpClient, newBuilder starts
     * from a copy of that client's configuration, such as interceptors and timeouts; otherwise it
     * starts from a bare builder.
     */
    private val retrofitInstance by lazy {
        val httpClient = (authenticationCallback.okHttpClient?.let { it.newBuilder() }
            ?: OkHttpClient.Builder())

        // The base URL is read from getSetupToken only when this lazy value is first used, so the
        // instance keeps that URL for the provider's lifetime. The converter uses a Gson instance
        // with default settings.
        Retrofit.Builder()
            .baseUrl(getSetupToken(authenticationConfig, servicesSetupDataService))
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .create()
                )
            )
            .client(httpClient.build()).build()
    }

    /**
     * Shared proxy used by most methods. changePasswordV2 and getPasswordRulesV2 instead create a
     * new proxy from the same Retrofit instance on every call.
     */
    private val ascWebService by lazy {
        retrofitInstance.create(
            AscWebService::class.java
        )
    }

    /**
     * A getter, so the app version label is recomputed on every read. Calls that take their own
     * apiConsumer argument shadow it and never read it.
     */
    private val apiConsumer: String
        get() = AppLabelProvider.getAppVersionLabel(
            authenticationConfig.context,
            authenticationConfig.casConfig
        )

    /**
     * Compute required header value for [AscWebService.getMediaForResetPasswordV2]
     */
    private fun createCasApplicationValue(): String? {
        val login = authenticationConfig.casConfig.clientId
        val password = authenticationConfig.casConfig.clientSecret
        // A value is produced only when both the client id and the secret are non-null, as a Basic
        // header from Credentials.basic. If either is missing the result is null, and callers pass
        // that null straight to the service.
        return if (login != null && password != null) Credentials.basic(
            login,
            password
        ) else null
    }

    /**
     * Turns an HTTP error response into a PasswordError by reading its body as an ASC error model.
     * Only a non-null code in that model yields the specific error: the code is mapped through
     * toPasswordErrorCode, and the raw code and message are kept. A missing body, a body without a
     * code, or a parse exception all return the wrapper's existing error.
     */
    private fun <T> WsResult.FailureWithResult<Response<T>, out DataError<PasswordError>>.fromFailureWithResultToPasswordError(): DataResult.Failure<DataError<PasswordError>> {
        // Try to parse custom error
        val errorBody = this.result.errorBody()
        if (errorBody != null) {
            // A ResponseBody stream can be consumed only once, so this parse uses it up.
            try {
                val errorResponseWsModel =
                    Gson().fromJson(errorBody.charStream(), AscErrorResponseWsModel::class.java)
                if (errorResponseWsModel != null) {
                    // For example, a body with a code and no message gives PasswordError(mapped
                    // code, raw code, null). A body whose error object is absent falls through to
                    // the generic error at the end.
                    errorResponseWsModel.ascErrorWsModel?.code?.let {
                        val errorCode = it.toPasswordErrorCode()
                        return DataResult.Failure(
                            DataError.WsError(
                                PasswordError(
                                    errorCode,
                                    it,
                                    errorResponseWsModel.ascErrorWsModel?.message
                                )
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Unreadable error body: fall back to the generic error
            }
        }
        return DataResult.Failure(this.error)
    }

    /**
     * Builds the KPI name for an analytics event from the end-mode constant and the setup data.
     */
    private fun getKpiForAscEndMode(endMode: Int): String {
        return getFormattedString(authenticationConfig, servicesSetupDataService, endMode)
    }

    /**
     * Change user's password
     *
     * @param login User login
     * @param oldPassword The password to be replaced.
     * @param newPassword The new password
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun changePassword(
        login: String,
        oldPassword: String,
        newPassword: String
    ): DataResult<Unit, DataError<PasswordError>> {
        // fromResolved chooses the path from the login. The onEmpty branch returns an AppError
        // with code OTHER and reason empty_token, without calling the service or creating an
        // analytics event.
        return withContext(dispatcherIO) {
            authenticationCallback.fromResolved(
                login,
                onEmpty = {
                    DataResult.Failure(
                        DataError.AppError(
                            PasswordError(
                                PasswordErrorCode.OTHER,
                                "empty_token",
                                null
                            )
                        )
                    )
                },
                onValue = { token ->
                    val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(CHANGE_PASSWORD))
                    analyticsEvent.addToKvStore(KV_LOGIN, login)
                    val wsResult =
                        AnalyticsCall.execute({
                            // The resolved token is the first argument. On success the response
                            // body is ignored and the result is mapped to Unit.
                            ascWebService.changePassword(
                                token, apiConsumer, ChangePasswordRequestWsModel(
                                    oldPassword = oldPassword,
                                    newPassword = newPassword
                                )
                            )
                        }, analyticsEvent)
                    val mappedResult: DataResult<Unit, DataError<PasswordError>> = when (wsResult) {
                        is WsResult.Success -> DataResult.Success(Unit)
                        is WsResult.FailureWithResult -> wsResult.fromFailureWithResultToPasswordError()
                        is WsResult.Failure -> DataResult.Failure(wsResult.error)
                    }

                    authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

                    mappedResult

                })
        }
    }

    /**
     * Change user's password with a CAS token
     *
     * @param casToken The CAS token
     * @param login User login
     * @param oldPassword The password to be replaced.
     * @param newPassword The new password
     * @return [DataResult] Result
     */
    @WorkerThread
    @Throws(Exception::class)
    suspend fun changePasswordV2(
        casToken: String,
        login: String,
        oldPassword: String,
        newPassword: String
    ): DataResult<Unit, DataError<PasswordError>> {
        // Unlike changePassword, the caller passes the CAS token in directly, so there is no token
        // resolution and no empty-token branch.
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(CHANGE_PASSWORD_V2))
            analyticsEvent.addToKvStore(KV_LOGIN, login)
            val wsResult =
                AnalyticsCall.execute({
                    retrofitInstance.create(AscWebService::class.java).changePasswordV2(
                        casToken, apiConsumer,
                        ChangePasswordRequestWsModel(
                            oldPassword = oldPassword,
                            newPassword = newPassword
                        )
                    )
                }, analyticsEvent)
            // Uses the same mapping as changePassword: success becomes Unit, an HTTP error goes
            // through the body parser, and any other failure keeps its error.
            val mappedResult: DataResult<Unit, DataError<PasswordError>> = when (wsResult) {
                is WsResult.Success -> DataResult.Success(Unit)
                is WsResult.FailureWithResult -> wsResult.fromFailureWithResultToPasswordError()
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            // Reporting happens after mapping, so the analytics event receives the final
            // DataResult and not the raw response.
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult

        }
    }

    /**
     * Generate an Otp code to reset the password
     *
     * @param login The User login.
     * @param media The media you want to receive the Otp code
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun generateOTPToResetPassword(
        login: String, media: OTPMedia? = null
    ): DataResult<OTPResult, DataError<AuthOtpError>> {
        return withContext(dispatcherIO) {
            val kpiCode = getKpiForAscEndMode(GENERATE_OTP_TO_RESET_PASSWORD)
            val analyticsEvent = AnalyticsEvent(kpiCode)
            analyticsEvent.addToKvStore(KV_LOGIN, login)
            // Assigned only when a success response carries a body and a response object. Every
            // other outcome leaves it empty, so no OTP events are sent.
            var kpiEvents: List<Event> = emptyList()
            val wsResult =
                AnalyticsCall.execute({
                    ascWebService.generateOTPToResetPassword(
                        createCasApplicationValue(),
                        login,
                        apiConsumer,
                        GenerateOTPToResetPasswordRequestWsModel(
                            certificate = GenerateOTPCertificateToResetPasswordWsModel(
                                media = media?.media
                            )
                        )
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<OTPResult, DataError<AuthOtpError>> = when (wsResult) {
                is WsResult.Success -> {
                    val wsModel = wsResult.result.body()
                    val body = wsModel?.response
                    // A success status with no body, or with a body lacking its response object,
                    // becomes an AppError with reason empty_body.
                    if (wsModel == null || body == null) {
                        DataResult.Failure(
                            DataError.AppError(
                                AuthOtpError.DataErrorWithCode(
                                    "empty_body",
                                    null
                                )
                            )
                        )
                    } else {
                        // The events are built before the isSafe check, so they are sent for both
                        // the no-OTP result and the notification result.
                        kpiEvents = buildOtpEvents(kpiCode, body.notification, body.certificate)
                        // Only an explicit false means no OTP is needed; null or true falls
                        // through to the notification check. For example, isSafe=false returns
                        // NoOTPNeeded even when a notification is present. isSafe=null with no
                        // notification returns EmptyErrorCode.
                        if (body.certificate?.isSafe == false) {
                            DataResult.Success(OTPResult.NoOTPNeeded)
                        } else body.notification?.let { notification ->
                            DataResult.Success(
                                OTPResult.OTPNotification(
                                    media = notification.media,
                                    notification = notification.notification,
                                    address = notification.address
                                )
                            )
                        } ?: DataResult.Failure(DataError.AppError(AuthOtpError.EmptyErrorCode))
                    }
                }
                is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            // The main result is reported first, and the OTP-specific events are emitted after it.
            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            // Send the OTP KPI events built from the response
            kpiEvents.forEach { event ->
                authenticationCallback.analyticsCall.onEvent(event)
            }
            return@withContext mappedResult
        }
    }

    /**
     * Retrieves information needed for resetting password
     *
     * @param login The user login.
     */
    @WorkerThread
    suspend fun getMediaForResetPasswordV2(
        login: String,
        apiConsumer: String? = null,
    ): DataResult<AscMediaForResetPasswordV2ResponseWsModel, DataError<WsAuthError>> {
        // The apiConsumer parameter shadows the class property and defaults to null. The header is
        // therefore null unless the caller passes a value, and the app label is not used here.
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(GET_MEDIA_FOR_RESET_PASSWORD_V2))
            analyticsEvent.addToKvStore(KV_LOGIN, login)
            val wsResult =
                AnalyticsCall.execute({
                    ascWebService.getMediaForResetPasswordV2(
                        createCasApplicationValue(), login, apiConsumer
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<AscMediaForResetPasswordV2ResponseWsModel, DataError<WsAuthError>> =
                when (wsResult) {
                    is WsResult.Success -> wsResult.result.body()?.let {
                        DataResult.Success(it)
                    } ?: DataResult.Failure(
                        DataError.WsError(
                            WsAuthError(AscErrorType.OTHER)
                        )
                    )
                    is WsResult.FailureWithResult -> WsResultMapper.map(
                        wsResult, analyticsEvent
                    )
                    is WsResult.Failure -> DataResult.Failure(wsResult.error)
                }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    /**
     * Retrieves the description of a medias for OTP to reset the password
     *
     * @param login The User login.
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun getOTPMediasToResetPassword(
        login: String
    ): DataResult<List<OTPMedia>, DataError<AuthOtpError>> {
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(GET_OTP_MEDIAS_TO_RESET_PASSWORD))
            analyticsEvent.addToKvStore(KV_LOGIN, login)
            val wsResult =
                AnalyticsCall.execute({
                    ascWebService.getMediasForOTPToResetPassword(
                        createCasApplicationValue(), login, apiConsumer
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<List<OTPMedia>, DataError<AuthOtpError>> = when (wsResult) {
                is WsResult.Success -> DataResult.Success(
                    wsResult.result.body()?.response?.medias?.map { dto -> dto.toOtpMedia() }
                        ?: emptyList()
                )
                is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    /**
     * Retrieves the description of the current set of password rules to apply
     *
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun getPasswordRules(
    ): DataResult<List<PasswordRule>, DataError<WsAuthError>> {
        return withContext(dispatcherIO) {
            // No login is involved, so this event gets no key-value entries.
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(GET_PASSWORD_RULES))
            val wsResult =
                AnalyticsCall.execute({
                    ascWebService.getPasswordRules(
                        createCasApplicationValue(), apiConsumer
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<List<PasswordRule>, DataError<WsAuthError>> = when (wsResult) {
                is WsResult.Success -> {
                    val body = wsResult.result.body()
                    val response = body?.response
                    // A missing body or response is an AppError of type OTHER. A present response
                    // whose rules list is null is a successful empty list.
                    if (body == null || response == null) {
                        DataResult.Failure(
                            DataError.AppError(
                                WsAuthError(AscErrorType.OTHER)
                            )
                        )
                    } else {
                        // Each DTO field is copied one to one into the domain PasswordRule.
                        DataResult.Success(response.rules?.map { dto ->
                            PasswordRule(
                                group = dto.group,
                                code = dto.code,
                                description = dto.description,
                                message = dto.message,
                                regex = dto.regex
                            )
                        } ?: emptyList())
                    }
                }
                is WsResult.FailureWithResult -> WsResultMapper.map(
                    wsResult, analyticsEvent
                )
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    /**
     * Retrieves the password rules message with a CAS token
     *
     * @param casToken The CAS token
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun getPasswordRulesV2(
        casToken: String
    ): DataResult<String, DataError<PasswordError>> {
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(GET_PASSWORD_RULES_V2))
            val wsResult =
                AnalyticsCall.execute({
                    retrofitInstance.create(AscWebService::class.java).getPasswordRulesV2(
                        createCasApplicationValue(), casToken, apiConsumer
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<String, DataError<PasswordError>> = when (wsResult) {
                is WsResult.Success -> {
                    val body = wsResult.result.body()
                    // Picks the first rule whose code equals the fixed literal, and the safe call
                    // tolerates null entries. For example, [null, {matching code, message null}]
                    // gives Success with an empty string.
                    val rule = body?.response?.rules?.firstOrNull { t ->
                        t?.code == "REGLES_MOT_DE_PASSE"
                    }
                    if (rule != null) {
                        DataResult.Success(rule.message ?: "")
                    } else {
                        // Both a missing matching rule and a missing body end here, as a WsError
                        // with reason missing_rules, even though the HTTP call succeeded.
                        DataResult.Failure(
                            DataError.WsError(
                                PasswordError(
                                    PasswordErrorCode.OTHER,
                                    "missing_rules",
                                    null
                                )
                            )
                        )
                    }
                }
                is WsResult.FailureWithResult -> wsResult.fromFailureWithResultToPasswordError()
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    /**
     * Reset user's password.
     *
     * @param login The User login.
     * @param newPassword  The new password
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun resetPassword(
        login: String,
        newPassword: String
    ): DataResult<Unit, DataError<PasswordError>> {
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(RESET_PASSWORD))
            analyticsEvent.addToKvStore(KV_LOGIN, login)
            val wsResult =
                AnalyticsCall.execute({
                    // Authenticates with the basic CAS header instead of a user token; only the
                    // login and the new password are sent.
                    ascWebService.resetPassword(
                        createCasApplicationValue(), login, apiConsumer,
                        ResetPasswordRequestWsModel(newPassword = newPassword)
                    )
                }, analyticsEvent)
            // Success carries no data. HTTP errors go through the same body parser as the
            // change-password calls.
            val mappedResult: DataResult<Unit, DataError<PasswordError>> = when (wsResult) {
                is WsResult.Success -> DataResult.Success(Unit)
                is WsResult.FailureWithResult -> wsResult.fromFailureWithResultToPasswordError()
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    /**
     * Reset user's password with a request holding the login and the media.
     *
     * @param model The reset request
     * @param apiConsumer The API consumer header value
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun resetPasswordV2(
        model: ResetPasswordV2RequestWsModel,
        apiConsumer: String? = null,
    ): DataResult<Unit, DataError<WsAuthError>> {
        // The whole request model is sent as given. Its login and media are first copied onto the
        // analytics event.
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(RESET_PASSWORD_V2))
            analyticsEvent.addToKvStore(KV_LOGIN, model.login)
            analyticsEvent.addToKvStore(KV_MEDIA, model.media)
            val wsResult =
                AnalyticsCall.execute({
                    // apiConsumer here is the method parameter, which defaults to null, not the
                    // class property.
                    ascWebService.resetPasswordV2(
                        createCasApplicationValue(), apiConsumer, model
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<Unit, DataError<WsAuthError>> = when (wsResult) {
                is WsResult.Success -> DataResult.Success(Unit)
                is WsResult.FailureWithResult -> WsResultMapper.map(
                    wsResult, analyticsEvent
                )
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    /**
     * Validate Otp code to reset the password
     *
     * @param login The User login.
     * @param otpCode  The Otp code received
     * @return [DataResult] Result
     */
    @WorkerThread
    suspend fun validateOTPToResetPassword(
        login: String,
        otpCode: String
    ): DataResult<Unit, DataError<AuthOtpError>> {
        return withContext(dispatcherIO) {
            val analyticsEvent = AnalyticsEvent(getKpiForAscEndMode(VALIDATE_OTP_TO_RESET_PASSWORD))
            analyticsEvent.addToKvStore(KV_LOGIN, login)
            val wsResult =
                AnalyticsCall.execute({
                    // The OTP code is sent inside a certificate object, and a successful
                    // validation returns no data.
                    ascWebService.validateOtpToResetPassword(
                        createCasApplicationValue(),
                        login,
                        apiConsumer,
                        ValidateOTPToResetPasswordRequestWsModel(
                            certificateWsModel = OTPValidationCertificateToResetPasswordWsModel(
                                OTPValue = otpCode
                            )
                        )
                    )
                }, analyticsEvent)
            val mappedResult: DataResult<Unit, DataError<AuthOtpError>> = when (wsResult) {
                is WsResult.Success -> DataResult.Success(Unit)
                is WsResult.FailureWithResult -> WsResultMapper.mapFailureWithResult(wsResult)
                is WsResult.Failure -> DataResult.Failure(wsResult.error)
            }

            authenticationCallback.analyticsCall.onReportResult(analyticsEvent, mappedResult)

            mappedResult
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(PasswordWsProvider::class.java)

        /**
         * These are the keys under which the login and the media are stored on analytics events.
         */
        private const val KV_LOGIN = "login"
        private const val KV_MEDIA = "media"
    }
}
